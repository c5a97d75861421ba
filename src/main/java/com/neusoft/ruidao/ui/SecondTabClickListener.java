/*
 * Click handler that calls sendWXMessage on the activity with argument 1, the counterpart of
 * FirstTabClickListener's 0.
 */
package com.neusoft.ruidao.ui;

import android.view.View;

class SecondTabClickListener implements View.OnClickListener {
	
	final WXEntryActivity activity;
	
	SecondTabClickListener(final WXEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		activity.sendWXMessage(1);
	}
}
