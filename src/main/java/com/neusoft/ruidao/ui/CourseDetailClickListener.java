package com.neusoft.ruidao.ui;

import android.view.View;

/**
 * Retry button on the course detail loading view.
 */
class CourseDetailClickListener implements View.OnClickListener {

	final CourseDetailActivity activity;

	CourseDetailClickListener(CourseDetailActivity that) {
		this.activity = that;
	}

	@Override
	public void onClick(View v) {
		activity.loadCourse(activity.courseId);
		// Switches the loading view from retry back to the spinner while the request runs.
		activity.loadingLayout.showLoading();
	}
}
