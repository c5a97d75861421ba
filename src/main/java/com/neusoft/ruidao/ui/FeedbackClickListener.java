/*
 * Click handler on the settings screen that starts the feedback activity.
 */
package com.neusoft.ruidao.ui;

import android.content.Intent;
import android.view.View;

class FeedbackClickListener implements View.OnClickListener
{
	final SettingActivity	activity;

	FeedbackClickListener(final SettingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(final View v)
	{
		Intent intent = new Intent(activity, FeedBackActivity.class);
		activity.startActivity(intent);
	}
}
