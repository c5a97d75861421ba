package com.neusoft.ruidao.manager;

import android.view.View;

import java.util.ArrayList;

import com.neusoft.ruidao.filecache.StoragePaths;
import com.neusoft.ruidao.model.AppInfo;
import com.neusoft.ruidao.download.DownloadManager;
import com.neusoft.ruidao.net.file.download.DownloadTask;

class ItemActionClickListener implements View.OnClickListener {

	final DownloadManagerActivity activity;

	ItemActionClickListener(final DownloadManagerActivity downloadManager) {
		this.activity = downloadManager;
	}

	@Override
	public void onClick(View v) {
		int state = activity.adapter.getItemState(v);
		if (state == 2) {
			// paused: start the item again and mark it as downloading
			String tempSuffix = activity.adapter.getItemType(v);
			if (tempSuffix.equals(".dat")) {
				activity.downloadResource(
						activity.adapter.getItemKey(v),
						activity.adapter.getItem(v));
			} else if (tempSuffix.equals(".apk")) {
				activity.onItemOpen(activity.adapter.getItem(v));
			}
			DownloadTask item = activity.downloadTasks
					.get(activity.adapter.getItemKey(v));
			item.status = 1;
			activity.adapter.updateData(new ArrayList<DownloadTask>(
					activity.downloadTasks.values()), activity.editMode);
		} else if (state == 1) {
			// downloading: stop the task and mark it as paused
			DownloadManager.getInstance().stopTask(activity.adapter.getItem(v).name);

			DownloadTask item = activity.downloadTasks.get(activity.adapter
					.getItemKey(v));
			item.status = 2;
			activity.adapter.updateData(new ArrayList<DownloadTask>(
					activity.downloadTasks.values()), activity.editMode);
		} else if (state == 3) {
			// finished: open the downloaded item
			String tempSuffix = activity.adapter.getItemType(v);
			if (tempSuffix.equals(".dat")) {
				activity.openPaper(activity.adapter.getItem(v));
			} else if (tempSuffix.equals(".apk")) {
				AppInfo info = activity.installedApps.get(activity.adapter
						.getItem(v).packageName);
				if (info != null) {
					activity.launchApp(info);
				} else {
					String filePath = StoragePaths.getAppPath()
							+ activity.adapter.getItem(v).name + ".apk";
					activity.openApk(filePath);
				}
			}
		}
	}
}
