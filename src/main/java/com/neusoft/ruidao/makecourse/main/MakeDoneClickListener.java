package com.neusoft.ruidao.makecourse.main;

import android.view.View;

/**
 * Class MakeDoneClickListener.
 * 
 */
class MakeDoneClickListener implements View.OnClickListener {

	/**
	 * Holds the activity so the done button click can be forwarded to onMakeDoneBtnClick.
	 */
	final CourseMakeActivity activity;

	/**
	 * Instantiates a new make done click listener.
	 * 
	 * @param base
	 */
	MakeDoneClickListener(CourseMakeActivity base) {
		this.activity = base;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		activity.onMakeDoneBtnClick();
	}

}
