/*
 * Positive button of a delete confirmation dialog. It dismisses the dialog, then asks
 * StudyFragment to delete the course with the stored userId value.
 */
package com.neusoft.ruidao.ui;

import android.content.DialogInterface;

class DialogConfirmListener implements DialogInterface.OnClickListener {
	
	final StudyFragment fragment;
	private final String userId;
	
	DialogConfirmListener(final StudyFragment fragment, final String userId) {
		this.fragment = fragment;
		this.userId = userId;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
		fragment.deleteCourse(userId);
	}
}
