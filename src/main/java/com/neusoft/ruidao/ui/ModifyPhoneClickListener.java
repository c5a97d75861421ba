/*
 * Click handler on the settings screen that opens the phone number change activity.
 */
package com.neusoft.ruidao.ui;

import android.content.Intent;
import android.view.View;

class ModifyPhoneClickListener implements View.OnClickListener
{
	final SettingActivity	activity;

	ModifyPhoneClickListener(final SettingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(final View v)
	{
		Intent intent = new Intent(activity, ModifyPhoneNumberActivity.class);
		activity.startActivity(intent);
	}
}
