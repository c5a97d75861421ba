/*
 * Reads the cached recommended-course list from disk in the background. A list that is found
 * replaces fragment.recommendCourses and is shown; otherwise a retry button appears.
 */
package com.neusoft.ruidao.ui;

import android.os.AsyncTask;

import com.neusoft.ruidao.util.AppUtil;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.filecache.StoragePaths;

import java.util.List;

class LoadListTask extends AsyncTask<Void, Void, Boolean> {
	
	final StudyFragment fragment;
	
	LoadListTask(final StudyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected Boolean doInBackground(final Void... params) {
		final List recommendList = (List) AppUtil.loadObject(StoragePaths.getRecCoursePath(AppState.getContext()));
		// Unlike FirstPageLoadTask, an empty list still counts as a hit; only a null result from
		// loadObject fails.
		if (recommendList != null) {
			fragment.recommendCourses = recommendList;
			return true;
		}
		return false;
		
	}
	
	@Override
	protected void onPostExecute(final Boolean result) {
		if (result) {
			fragment.showRecommend();
		} else {
			if (fragment.loadingLayout != null) {
				fragment.loadingLayout.showRetry(new ListRetryListener(this));
			}
		}
		
		// Cleared on both outcomes, after the result has been applied.
		fragment.loadingRecommend = false;
	}
}
