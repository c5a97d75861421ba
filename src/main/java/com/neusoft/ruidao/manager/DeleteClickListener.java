/*
 * Deletes the downloads selected in edit mode, walking the activity's selectedTasks and updating
 * its downloadTasks map, AppState and list adapter as each entry goes. APK and .dat tasks are
 * handled differently, and tasks with any other suffix are skipped and left in place.
 */
package com.neusoft.ruidao.manager;

import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import com.neusoft.ruidao.filecache.StoragePaths;
import com.neusoft.ruidao.model.AppInfo;
import com.neusoft.ruidao.download.DownloadTask;
import com.neusoft.ruidao.util.AppUtil;

class DeleteClickListener implements View.OnClickListener {

	final DownloadManagerActivity activity;

	DeleteClickListener(final DownloadManagerActivity downloadManager) {
		this.activity = downloadManager;
	}

	@Override
	public void onClick(View v) {
		activity.showPopup();
		Iterator<DownloadTask> iterator = activity.selectedTasks.iterator();
		while (iterator.hasNext()) {
			DownloadTask task = iterator.next();
			if (task.tempSuffix.equals(".apk")) {
				String filePath = StoragePaths.getAppPath() + task.title
						+ ".apk";
				File apkFile = new File(filePath);
				apkFile.delete();
				File tempFile = new File(task.tempPath);
				tempFile.delete();
				// An installed package is passed to uninstallApp and stays in downloadTasks and
				// selectedTasks here; otherwise the task is dropped at once.
				AppInfo info = (AppInfo) activity.installedApps.get(task.owner.packageName);
				if (info != null) {
					activity.uninstallApp(info);
				} else {
					activity.downloadTasks.remove(task.title);
					AppState.removeDownload(task.title);
					// Removing through the iterator lets the loop go on over selectedTasks without
					// a ConcurrentModificationException.
					iterator.remove();
					activity.adapter.setItems(
							new ArrayList<DownloadTask>(
									activity.downloadTasks.values()),
							activity.editMode);
					if (activity.downloadTasks.size() <= 0) {
						activity.showEmptyView();
					}
				}

			} else if (task.tempSuffix.equals(".dat")) {
				File tempFile = new File(task.tempPath);
				tempFile.delete();
				// For a tempPath like /d/book.dat.tmp this yields /d/book.dat, and the next cut
				// yields /d/book; a path without .dat.tmp makes lastIndexOf return -1 and
				// substring throw.
				String downloadResourcePath = task.tempPath.substring(0,
						task.tempPath.lastIndexOf(".tmp"));
				File file = new File(downloadResourcePath);
				file.delete();
				String dt = task.tempPath.substring(0,
						task.tempPath.lastIndexOf(task.tempSuffix + ".tmp"));
				File dtFolder = new File(dt);
				if (dtFolder.exists()) {
					AppUtil.deleteFile(dtFolder);
				}
				activity.downloadTasks.remove(task.title);
				AppState.removeDownload(task.title);
				iterator.remove();
				activity.adapter.setItems(new ArrayList<DownloadTask>(
						activity.downloadTasks.values()), activity.editMode);
				if (activity.downloadTasks.size() <= 0) {
					activity.showEmptyView();
				}
			}
		}
		activity.hidePopup();
		activity.exitEditMode();
	}

}
