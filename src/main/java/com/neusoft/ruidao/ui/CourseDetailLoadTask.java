package com.neusoft.ruidao.ui;

import android.os.AsyncTask;

import com.neusoft.ruidao.download.DownloadManager;
import com.neusoft.ruidao.download.DownloadTask;

/**
 * Hands the course download to the DownloadManager; progress reaches the screen through the
 * DownloadItem handler registered in bindCourse.
 */
class CourseDetailLoadTask extends AsyncTask<DownloadTask, Void, Void> {

	final CourseDetailActivity activity;

	CourseDetailLoadTask(CourseDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(DownloadTask... tasks) {
		// Only the first task is used.
		DownloadManager.getInstance().startTask(tasks[0], true, new CourseDetailCallback(this));
		return null;
	}

}
