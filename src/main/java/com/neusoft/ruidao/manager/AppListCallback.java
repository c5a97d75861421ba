/*
 * Download listener for the app list request. Errors are logged, and a 401 response opens the
 * login screen through AppState and finishes the list activity. Results are cast to String and
 * passed on to DownloadListener.
 */
package com.neusoft.ruidao.manager;

import com.neusoft.ruidao.download.DownloadListener;
import com.neusoft.ruidao.util.LogUtil;

class AppListCallback extends DownloadListener {
	final AppListTask task;

	AppListCallback(AppListTask task) {
		super();
		this.task = task;
	}

	@Override
	public void onError(int responseNO, String strMsg) {
		// 失败提示
		LogUtil.logError("AppList download responseNO=" + responseNO + " strMsg=" + strMsg);
		if (responseNO == 401) {
			AppState.relogin();
			task.activity.finish();
		}
	}

	@Override
	public void onResult(Object obj) {
		onSuccessString((String) obj);
	}

	/**
	 * 成功返回
	 */
	public void onSuccessString(String answerStr) {
		super.onResult(answerStr);
	}

}
