/*
 * Handles the delete-page click: when coursePics holds just one page it shows a toast and deletes
 * nothing, otherwise it opens the activity's prompt window.
 */
package com.neusoft.ruidao.makecourse.main;

import android.view.View;

import com.neusoft.ruidao.makecourse.util.ToastHelper;

class PageDeleteListener implements View.OnClickListener {

	final CourseMakeActivity activity;

	PageDeleteListener(final CourseMakeActivity make) {
		activity = make;
	}

	@Override
	public void onClick(View v) {
		if (activity.coursePics.size() == 1) {
			ToastHelper.showTextToast(activity, "Oh no! It is the last one!!!");
		} else {
			activity.showPromptWindow();
		}
	}

}
