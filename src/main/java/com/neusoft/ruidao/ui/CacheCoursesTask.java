/*
 * Background task that serializes the fragment's myCourses list to the my-course cache path with
 * AppUtil.saveObject, off the UI thread. It posts nothing back to the UI when done.
 */
package com.neusoft.ruidao.ui;

import android.os.AsyncTask;

import com.neusoft.ruidao.util.AppUtil;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.filecache.StoragePaths;

class CacheCoursesTask extends AsyncTask<Void, Void, Void> {

	final StudyFragment fragment;
	
	CacheCoursesTask(final StudyFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	protected Void doInBackground(final Void... params) {
		AppUtil.saveObject(fragment.myCourses, StoragePaths.getMyCoursePath(AppState.getContext()));
		return null;
	}
}
