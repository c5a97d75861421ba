package com.neusoft.ruidao.makecourse.main;

import android.view.View;

/**
 * Class ItemTagClickListener.
 * 
 */
class ItemTagClickListener implements View.OnClickListener {

	final CourseMakeActivity activity;

	/**
	 * Instantiates a new item tag click listener.
	 * 
	 * @param base
	 */
	ItemTagClickListener(CourseMakeActivity base) {
		this.activity = base;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Each clickable item view must carry its MediaItem as its tag.
		MediaItem item = (MediaItem) v.getTag();
		activity.uploadCourse(item);
	}

}
