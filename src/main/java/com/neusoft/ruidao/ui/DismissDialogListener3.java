/*
 * Dialog button handler that only dismisses the dialog it is attached to and leaves the fragment
 * untouched.
 */
package com.neusoft.ruidao.ui;

import android.content.DialogInterface;

class DismissDialogListener3 implements DialogInterface.OnClickListener {
	
	final StudyFragment fragment;
	
	DismissDialogListener3(final StudyFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
