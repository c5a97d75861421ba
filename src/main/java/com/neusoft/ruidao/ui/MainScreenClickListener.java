package com.neusoft.ruidao.ui;

import android.view.View;

/**
 * Switches the host activity's tab. The result of getActivity() must be a MainScreenActivity, or
 * the cast throws.
 */
class MainScreenClickListener implements View.OnClickListener {
	
	final StudyFragment fragment;
	
	MainScreenClickListener(final StudyFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(final View v) {
		final MainScreenActivity mainActivity = (MainScreenActivity) fragment.getActivity();
		mainActivity.switchToTab();
	}
}
