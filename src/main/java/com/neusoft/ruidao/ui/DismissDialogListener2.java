/*
 * Dialog button handler for SettingActivity that just dismisses the dialog it was clicked in.
 */
package com.neusoft.ruidao.ui;

import android.content.DialogInterface;

class DismissDialogListener2 implements DialogInterface.OnClickListener
{
	final SettingActivity	activity;

	DismissDialogListener2(final SettingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which)
	{
		dialog.dismiss();
	}
}
