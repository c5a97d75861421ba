/*
 * A click shows SettingActivity's update dialog, filled with the latest app version and download
 * URL held in AppState's user info.
 */
package com.neusoft.ruidao.ui;

import android.view.View;

import com.neusoft.ruidao.manager.AppState;

class ProfileClickListener implements View.OnClickListener
{
	final SettingActivity	activity;

	ProfileClickListener(final SettingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(final View v)
	{
		activity.showUpdateDialog(AppState.getUserInfo().appLastVersion, AppState.getUserInfo().appDownUrl);
	}
}
