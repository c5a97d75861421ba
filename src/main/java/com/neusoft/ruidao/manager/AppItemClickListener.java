/*
 * Looks up the app behind the tapped view and acts on its type: 0 starts a download, 14 stops the
 * running download by title, and 2 installs the APK at the path built from the title. Any other
 * type is ignored.
 */
package com.neusoft.ruidao.manager;

import android.view.View;

import com.neusoft.ruidao.download.DownloadManager;
import com.neusoft.ruidao.model.AppInfo;

/**
 * 应用列表中下载图标与安装按钮的点击：未下载时开始下载，下载中时停止，已下载时安装
 */
class AppItemClickListener implements View.OnClickListener {
	final AppListActivity activity;

	AppItemClickListener(AppListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AppInfo app = activity.appAdapter.getAppInfo(v);
		if (app.type == 0) {
			AppListActivity.startAppDownload(activity, app);
		} else if (app.type == 14) {
			DownloadManager.getInstance().stopTask(app.title);
		} else if (app.type == 2) {
			activity.installApk(activity.getApkPath(app.title));
		}
	}
}
