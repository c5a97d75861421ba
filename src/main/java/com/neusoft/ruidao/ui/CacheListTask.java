/*
 * Background task that writes the fragment's recommendCourses list to the recommended-course cache
 * path, the same path that LoadListTask reads back with AppUtil.loadObject.
 */
package com.neusoft.ruidao.ui;

import android.os.AsyncTask;

import com.neusoft.ruidao.util.AppUtil;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.filecache.StoragePaths;

class CacheListTask extends AsyncTask<Void, Void, Void> {

	final StudyFragment fragment;
	
	CacheListTask(final StudyFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	protected Void doInBackground(final Void... params) {
		AppUtil.saveObject(fragment.recommendCourses, StoragePaths.getRecCoursePath(AppState.getContext()));
		
		return null;
	}
}
