package com.neusoft.ruidao.makecourse.main;

import android.os.AsyncTask;

import com.neusoft.ruidao.makecourse.common.CourseCache;
import com.neusoft.ruidao.makecourse.util.FileUtils;
import com.neusoft.ruidao.makecourse.util.StoragePaths;
import com.neusoft.ruidao.manager.AppState;

import java.util.ArrayList;
import java.util.List;

/**
 * Saves the whole cached course list to the user's cache directory off the UI thread. The result
 * is always null.
 */
class ConfigSaveTask extends AsyncTask<Void, Integer, String> {
	
	final CourseMakeActivity activity;
	// the list as it stands on the UI thread, which goes on changing it while the task runs
	private final List items = new ArrayList(CourseCache.getItems());
	
	ConfigSaveTask(CourseMakeActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(Void... params) {
		return writeDefaultConfig(params);
	}
	
	protected String writeDefaultConfig(Void... params) {
		FileUtils.saveObject(items, StoragePaths.getCacheCourseDir(activity, AppState.getUserInfo().userId));
		return null;
	}
	
}
