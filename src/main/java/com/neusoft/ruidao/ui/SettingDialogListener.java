/*
 * Dialog button handler that starts the app update in SettingActivity with the title and message
 * captured at construction, whichever button was pressed.
 */
package com.neusoft.ruidao.ui;

import android.content.DialogInterface;

class SettingDialogListener implements DialogInterface.OnClickListener
{
	final SettingActivity	activity;
	private final String	title;
	private final String	message;

	SettingDialogListener(final SettingActivity activity, final String title, final String message)
	{
		this.activity = activity;
		this.title = title;
		this.message = message;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which)
	{
		activity.startUpdate(title, message);
	}
}
