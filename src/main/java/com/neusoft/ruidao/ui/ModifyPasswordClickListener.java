/*
 * Click handler on the settings screen that opens the password change activity.
 */
package com.neusoft.ruidao.ui;

import android.content.Intent;
import android.view.View;

class ModifyPasswordClickListener implements View.OnClickListener
{
	final SettingActivity	activity;

	ModifyPasswordClickListener(final SettingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(final View v)
	{
		Intent intent = new Intent(activity, ModifyPasswordActivity.class);
		activity.startActivity(intent);
	}
}
