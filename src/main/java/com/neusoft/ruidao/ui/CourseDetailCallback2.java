/*
 * Receives the course detail request result. A parsed success replaces the activity's course
 * entity, rebinds the screen and saves the course in the background. A parse failure or a non-401
 * error refreshes the counts instead, and a 401 starts relogin and closes the activity.
 */
package com.neusoft.ruidao.ui;

import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.net.RequestCallback;
import com.neusoft.ruidao.api.user.ResourceInfoApi;
import com.neusoft.ruidao.util.LogUtil;


class CourseDetailCallback2 extends RequestCallback {

	final CourseDetailActivity activity;

	CourseDetailCallback2(CourseDetailActivity that) {
		this.activity = that;
	}

	@Override
	public void onSuccess(Object result) {
		String strResult = (String) result;
		if (ResourceInfoApi.parseResourceInfoResponse(strResult)) {
			activity.courseEntity = ResourceInfoApi.getResourceInfo();
			activity.bindCourse();
			SaveCourseTask saveTask = new SaveCourseTask(activity);
			saveTask.execute(new Void[0]);
		} else {
			activity.refreshCounts();
		}
	}

	@Override
	public void onFailure(Throwable error, int statusCode, String strMsg) {
		LogUtil.logError("GetDetailInfo onFailure strMsg=" + strMsg);
		if (statusCode == 401) {
			AppState.relogin();
			activity.finish();
		} else {
			activity.refreshCounts();
		}
	}

}
