package com.neusoft.ruidao.makecourse.main;

import android.content.DialogInterface;

/**
 * Class ExitDialogClickListener.
 * 
 */
class ExitDialogClickListener implements DialogInterface.OnClickListener {

	final CourseMakeActivity activity;

	/**
	 * Instantiates a new exit dialog click listener.
	 * 
	 * @param base
	 */
	ExitDialogClickListener(CourseMakeActivity base) {
		this.activity = base;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.content.DialogInterface.OnClickListener#onClick(android.content
	 * .DialogInterface, int)
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The button index is ignored: any button using this listener closes the activity.
		activity.finish();
	}

}
