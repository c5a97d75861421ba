/*
 * Logs out by marking the app offline in AppState and then closing the settings activity.
 */
package com.neusoft.ruidao.ui;

import android.view.View;

import com.neusoft.ruidao.manager.AppState;

class LogoutClickListener implements View.OnClickListener
{
	final SettingActivity	activity;

	LogoutClickListener(final SettingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(final View v)
	{
		AppState.setOffline(true);
		activity.finish();
	}
}
