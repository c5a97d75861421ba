/*
 * Click handler that calls sendWXMessage on the activity with argument 0; SecondTabClickListener
 * passes 1.
 */
package com.neusoft.ruidao.ui;

import android.view.View;

class FirstTabClickListener implements View.OnClickListener {
	
	final WXEntryActivity activity;
	
	FirstTabClickListener(final WXEntryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View v) {
		activity.sendWXMessage(0);
	}
}
