/*
 * Loads the cached my-course list from disk in the background, then, on the UI thread, either
 * shows it or offers a retry. A non-empty list replaces fragment.myCourses, and its first entry
 * supplies courseCount. A missing or empty cache shows the retry button, handled by
 * FirstPageRetryListener.
 */
package com.neusoft.ruidao.ui;

import android.os.AsyncTask;

import com.neusoft.ruidao.util.AppUtil;
import com.neusoft.ruidao.model.CourseEntity;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.filecache.StoragePaths;

import java.util.List;

class FirstPageLoadTask extends AsyncTask<Void, Void, Boolean> {
	
	final StudyFragment fragment;
	
	FirstPageLoadTask(final StudyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected Boolean doInBackground(final Void... params) {
		final List courseList = (List) AppUtil.loadObject(StoragePaths.getMyCoursePath(AppState.getContext()));
		// An empty list counts as a miss, which also guarantees that get(0) in onPostExecute has
		// an element to return.
		if (courseList != null && courseList.size() > 0) {
			fragment.myCourses = courseList;
			return true;
		}
		return false;
	}
	
	@Override
	protected void onPostExecute(final Boolean result) {
		if (result) {
			// courseCount comes from the first cached entry's recordSum. LoadMoreScrollListener
			// compares it with myCourses.size() to decide whether more pages remain.
			fragment.courseCount = ((CourseEntity) fragment.myCourses.get(0)).recordSum;
			
			fragment.refreshMyCourses();
		} else {
			if (fragment.myCourseLoadingLayout != null) {
				fragment.myCourseLoadingLayout.showRetry(new FirstPageRetryListener(this));
			}
		}
	}
}
