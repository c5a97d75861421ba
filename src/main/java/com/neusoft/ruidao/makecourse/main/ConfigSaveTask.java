package com.neusoft.ruidao.makecourse.main;

import android.os.AsyncTask;

import com.neusoft.ruidao.makecourse.common.CourseCache;
import com.neusoft.ruidao.makecourse.util.FileUtils;
import com.neusoft.ruidao.makecourse.util.StoragePaths;
import com.neusoft.ruidao.manager.AppState;

/**
 * Saves the whole cached course list to the user's cache directory off the UI thread. The result
 * is always null.
 */
class ConfigSaveTask extends AsyncTask<Void, Integer, String> {
	
	final CourseMakeActivity activity;
	
	ConfigSaveTask(CourseMakeActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(Void... params) {
		return writeDefaultConfig(params);
	}
	
	protected String writeDefaultConfig(Void... params) {
		FileUtils.saveObject(CourseCache.getItems(), StoragePaths.getCacheCourseDir(activity, AppState.getUserInfo().userId));
		return null;
	}
	
}
