/*
 * Receives the folder scan result, hides the loading view, and passes an ArrayList result to
 * showImages when the scan succeeded; a failed scan or any other result type shows the load-failed
 * message.
 */
package com.neusoft.ruidao.makecourse.imageloader;

import com.neusoft.ruidao.makecourse.util.MakeCourseResourceIds;

import java.util.ArrayList;

class ScanResultListener implements ResultCallback{
	final ImageLoaderActivity activity;
	ScanResultListener(ImageLoaderActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onResult(boolean success, String key, Object result) {
		activity.loadingLayout.showLoading(false);
		if(success && (result != null) && (result instanceof ArrayList)) {
			activity.showImages((ArrayList)result);
		} else {
			activity.loadingLayout.showError(activity.getString(MakeCourseResourceIds.getInstance().getLoadedFailId()));
		}
	}
}
