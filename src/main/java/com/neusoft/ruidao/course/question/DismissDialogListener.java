/*
 * Dialog button handler that only dismisses the dialog, and the click never uses the held activity
 * reference.
 */
package com.neusoft.ruidao.course.question;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

	final PaperActivity activity;

	DismissDialogListener(PaperActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
