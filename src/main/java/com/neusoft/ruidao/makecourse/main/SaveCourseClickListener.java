/*
 * Copies the course name and description from their edit fields into the activity. If either is
 * blank after trimming it shows a toast; otherwise it opens the saved prompt.
 */
package com.neusoft.ruidao.makecourse.main;

import android.view.View;

import com.neusoft.ruidao.makecourse.util.ToastHelper;

/**
 * Class SaveCourseClickListener.
 * 
 */
class SaveCourseClickListener implements View.OnClickListener {

	final CourseMakeActivity activity;

	/**
	 * Instantiates a new save course click listener.
	 * 
	 * @param base
	 */
	SaveCourseClickListener(CourseMakeActivity base) {
		this.activity = base;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		activity.courseName = activity.courseNameEdit.getText().toString();
		activity.courseDesc = activity.courseDescEdit.getText().toString();
		// Trimming means whitespace-only input such as "  " counts as empty, while name "A" with
		// description "B" passes.
		if (activity.courseName == null || activity.courseName.trim().equals("")
				|| activity.courseDesc == null || activity.courseDesc.trim().equals("")) {
			ToastHelper.showTextToast(activity, "Course info is empty!");
		} else {
			activity.showSavedPrompt();
		}
	}

}
