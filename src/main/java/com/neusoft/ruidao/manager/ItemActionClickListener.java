/*
 * Handles the action button on a download row, reading the row's state, suffix, key and info
 * through the adapter from the clicked view. A paused row is restarted, a downloading row stopped
 * and a finished row opened; in the first two cases the task status is updated and the list
 * redrawn, and any other state does nothing.
 */
package com.neusoft.ruidao.manager;

import android.view.View;

import java.util.ArrayList;

import com.neusoft.ruidao.filecache.StoragePaths;
import com.neusoft.ruidao.model.AppInfo;
import com.neusoft.ruidao.download.DownloadManager;
import com.neusoft.ruidao.download.DownloadTask;

class ItemActionClickListener implements View.OnClickListener {

	final DownloadManagerActivity activity;

	ItemActionClickListener(final DownloadManagerActivity downloadManager) {
		this.activity = downloadManager;
	}

	@Override
	public void onClick(View v) {
		int state = activity.adapter.getState(v);
		if (state == 2) {
			// paused: start the item again and mark it as downloading
			String tempSuffix = activity.adapter.getTempSuffix(v);
			if (tempSuffix.equals(".dat")) {
				activity.downloadResource(
						activity.adapter.getKey(v),
						activity.adapter.getInfo(v));
			} else if (tempSuffix.equals(".apk")) {
				activity.downloadApp(activity.adapter.getInfo(v));
			}
			DownloadTask item = (DownloadTask) activity.downloadTasks
					.get(activity.adapter.getKey(v));
			// Status is set to 1 right after the start call, whatever that call does; a suffix
			// other than .dat or .apk starts nothing but is still marked 1.
			item.status = 1;
			activity.adapter.setItems(new ArrayList<DownloadTask>(
					activity.downloadTasks.values()), activity.editMode);
		} else if (state == 1) {
			// downloading: stop the task and mark it as paused
			DownloadManager.getInstance().stopTask(activity.adapter.getInfo(v).id);

			DownloadTask item = (DownloadTask) activity.downloadTasks.get(activity.adapter
					.getKey(v));
			item.status = 2;
			activity.adapter.setItems(new ArrayList<DownloadTask>(
					activity.downloadTasks.values()), activity.editMode);
		} else if (state == 3) {
			// finished: open the downloaded item
			String tempSuffix = activity.adapter.getTempSuffix(v);
			if (tempSuffix.equals(".dat")) {
				activity.onItemOpen(activity.adapter.getInfo(v));
			} else if (tempSuffix.equals(".apk")) {
				AppInfo info = (AppInfo) activity.installedApps.get(activity.adapter
						.getInfo(v).packageName);
				if (info != null) {
					activity.launchApp(info);
				} else {
					// When the package is not installed, the APK is opened from the app folder by
					// its info id, e.g. id 57 gives the app path followed by 57.apk.
					String filePath = StoragePaths.getAppPath()
							+ activity.adapter.getInfo(v).id + ".apk";
					activity.openApk(filePath);
				}
			}
		}
	}
}
