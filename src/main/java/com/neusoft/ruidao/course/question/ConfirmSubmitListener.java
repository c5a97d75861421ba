/*
 * Dialog button handler that passes the confirmed submission to PaperActivity.saveAndRefresh and
 * ignores which button was pressed.
 */
package com.neusoft.ruidao.course.question;

import android.content.DialogInterface;

class ConfirmSubmitListener implements DialogInterface.OnClickListener {

	final PaperActivity activity;

	ConfirmSubmitListener(PaperActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		this.activity.saveAndRefresh();
	}

}
