/*
 * Runs one DownloadManager task off the main thread for the app list, using only the first
 * argument and a callback that can finish this task's activity.
 */
package com.neusoft.ruidao.manager;

import android.os.AsyncTask;

import com.neusoft.ruidao.download.DownloadManager;
import com.neusoft.ruidao.download.DownloadTask;

class AppListTask extends AsyncTask<DownloadTask, Void, Void> {
	final AppListActivity activity;

	AppListTask(AppListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(DownloadTask... tasks) {
		DownloadManager.getInstance().startTask(tasks[0], true, new AppListCallback(this));
		return null;
	}

}
