/*
 * Retry handler for the my-course cache miss. It refreshes the fragment, then puts its loading
 * layout back into the loading state.
 */
package com.neusoft.ruidao.ui;

import android.view.View;

class FirstPageRetryListener implements View.OnClickListener {
	
	final FirstPageLoadTask task;
	
	FirstPageRetryListener(final FirstPageLoadTask task) {
		this.task = task;
	}

	@Override
	public void onClick(final View v) {
		task.fragment.refresh();
		task.fragment.myCourseLoadingLayout.showLoading();
	}
}
