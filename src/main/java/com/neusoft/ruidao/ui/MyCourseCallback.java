/*
 * Handles the response of a my-course list request for StudyFragment. loadMode 1 replaces
 * myCourses with the returned page, and loadMode 2 appends it. A parse failure or network error
 * retries the full load in mode 1 and reports a load-more error in mode 2, while HTTP 401 triggers
 * a relogin instead. Every parsed response is cached through CacheCoursesTask.
 */
package com.neusoft.ruidao.ui;

import com.neusoft.ruidao.util.LogUtil;
import com.neusoft.ruidao.model.CourseEntity;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.net.RequestCallback;
import com.neusoft.ruidao.api.user.UserResourceListApi;

import org.apache.http.HttpStatus;

import java.util.ArrayList;

class MyCourseCallback extends RequestCallback {
	
	final StudyFragment fragment;
	private final int loadMode;
	
	MyCourseCallback(final StudyFragment fragment, final int loadMode) {
		this.fragment = fragment;
		this.loadMode = loadMode;
	}
	
	@Override
	public void onSuccess(final Object obj) {
		final String response = (String) obj;
		if (UserResourceListApi.parseUserResourcesResponse(response)) {
			fragment.courseCount = UserResourceListApi.getRecordSum();
			// A zero total clears both the list and the cache file and skips onLoadMoreDone.
			// CacheCoursesTask still writes the empty list afterwards.
			if (fragment.courseCount == 0) {
				fragment.myCourses = new ArrayList<CourseEntity>();
				fragment.clearMyCourseCache();
			} else {
				// A loadMode other than 1 or 2 leaves the list unchanged but still calls
				// onLoadMoreDone.
				if (loadMode == 1) {
					fragment.myCourses = UserResourceListApi.getResources();
				} else if (loadMode == 2) {
					fragment.myCourses.addAll(UserResourceListApi.getResources());
				}
				fragment.onLoadMoreDone();
			}
			
			new CacheCoursesTask(fragment).execute();
		} else {
			if (loadMode == 1) {
				fragment.loadMyCourses();
			} else if (loadMode == 2) {
				fragment.onLoadMoreError();
			}
		}
	}
	
	@Override
	public void onFailure(final Throwable error, final int errorNo, final String strMsg) {
		LogUtil.logError("RequestMyCourse onFailure errorNo=" + errorNo + " strMsg=" + strMsg);
		
		if (errorNo == HttpStatus.SC_UNAUTHORIZED) {
			AppState.relogin();
		} else {
			if (loadMode == 1) {
				fragment.loadMyCourses();
			} else if (loadMode == 2) {
				fragment.onLoadMoreError();
			}
		}
	}
}
