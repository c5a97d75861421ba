package com.neusoft.ruidao.makecourse.main;

import android.view.View;

/**
 * Class TagIndexClickListener.
 * 
 */
class TagIndexClickListener implements View.OnClickListener {

	final CourseMakeActivity activity;

	/**
	 * Instantiates a new tag index click listener.
	 * 
	 * @param base
	 */
	TagIndexClickListener(CourseMakeActivity base) {
		this.activity = base;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// The view's tag must hold an Integer index; any other tag type throws ClassCastException
		// here.
		activity.highlightThumbnail((Integer) v.getTag());
	}

}
