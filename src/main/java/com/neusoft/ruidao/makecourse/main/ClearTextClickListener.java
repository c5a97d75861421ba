/*
 * Click handler that empties the picture text input field; it keeps a reference to the activity
 * only to reach picEditText.
 */
package com.neusoft.ruidao.makecourse.main;

import android.view.View;

/**
 * Class ClearTextClickListener.
 * 
 */
class ClearTextClickListener implements View.OnClickListener {

	final CourseMakeActivity activity;

	/**
	 * @param base
	 */
	ClearTextClickListener(CourseMakeActivity base) {
		this.activity = base;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		activity.picEditText.setText("");
	}

}
