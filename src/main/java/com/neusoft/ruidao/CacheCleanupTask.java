/*
 * Runs on a background thread to reload four saved caches into AppState, then on the main thread
 * tells the Login screen that login is done. cleanCache reads the per-user conversation map, the
 * system message list, the course message list and the per-user download map. It reads each one
 * only when its file exists as a regular file, and it corrects the status of each download entry
 * before storing the map. AsyncTask routes doInBackground to cleanCache and onPostExecute to
 * onCleanFinished, so Login.onLoggedIn runs only after all four loads have finished.
 */
package com.neusoft.ruidao;

import android.os.AsyncTask;

import com.neusoft.ruidao.filecache.StoragePaths;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.download.DownloadTask;
import com.neusoft.ruidao.util.AppUtil;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class CacheCleanupTask extends AsyncTask {
	final Login login;

	CacheCleanupTask(final Login login) {
		super();
		this.login = login;
	}

	/**
	 * AppState's user info must already be set, because two of the paths include its userId. The
	 * method always returns null.
	 */
	protected String cleanCache(Void... params) {
		// 单聊会话消息
		String path = StoragePaths.getChatMessagePath(AppState.getContext())
				+ AppState.getUserInfo().userId + "_"
				+ "conversation";
		File file = new File(path);
		if (file.exists() && file.isFile()) {
			Map messages = (Map) AppUtil.loadObject(path);
			// 删除所有为null的联系人
			Iterator<String> it = messages.keySet().iterator();
			while (it.hasNext()) {
				if (AppState.getContact(it.next()) == null) {
					it.remove();
				}
			}
			AppState.setContactsById(messages);
		}
		// 系统消息
		String path2 = StoragePaths.getSystemMessagePath(AppState.getContext());
		File file2 = new File(path2);
		if (file2.exists() && file2.isFile()) {
			List backup = (List) AppUtil.loadObject(path2);
			AppState.setNotices(backup);
		}
		// 课程消息
		String path3 = StoragePaths
				.getCourseMessageFilePath(AppState.getContext());
		File file3 = new File(path3);
		if (file3.exists() && file3.isFile()) {
			List backup = (List) AppUtil.loadObject(path3);
			AppState.setChats(backup);
		}
		// 下载数据
		String path4 = StoragePaths.getCourseDownloadDataPath(
				AppState.getContext(), AppState.getUserInfo().userId);
		File file4 = new File(path4);
		if (file4.exists() && file4.isFile()) {
			LinkedHashMap downloadList = (LinkedHashMap) AppUtil
					.loadObject(path4);
			if (downloadList != null && downloadList.size() > 0) {
				// 按本地文件是否存在修正下载状态
				for (Iterator<DownloadTask> it = downloadList.values()
						.iterator(); it.hasNext();) {
					DownloadTask task = it.next();
					// The finished-file path is tempPath cut at its last ".tmp", so "/d/a.mp4.tmp"
					// is checked as "/d/a.mp4". Status 3 without that file becomes 2, any status 1
					// becomes 2, and status 2 with that file becomes 3.
					if ((task.status == 3)
							&& !new File(task.tempPath.substring(0,
									task.tempPath.lastIndexOf(".tmp")))
									.exists()) {
						task.status = 2;
					} else if (task.status == 1) {
						task.status = 2;
					} else if ((task.status == 2 || task.status == 1)
							&& new File(task.tempPath.substring(0,
									task.tempPath.lastIndexOf(".tmp")))
									.exists()) {
						task.status = 3;
					}
				}
			}
			AppState.setDownloads(downloadList);
		}
		return null;
	}

	protected void onCleanFinished(String result) {
		login.onLoggedIn();
	}

	@Override
	protected Object doInBackground(Object... params) {
		return cleanCache((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onCleanFinished((String) result);
	}
}
