/*
 * Loads the saved per-user conversations, system messages, course messages and download list into
 * AppState on a background thread, using the same steps as CacheCleanupTask.cleanCache, and then
 * advances the Loading screen. finishLoading keeps the splash shown for at least 1200 ms counted
 * from loading.startTime. If that time has already passed it calls onLoginSuccess at once;
 * otherwise it schedules loading.redirectTask on a new Timer for the time that remains. Nothing
 * happens after loading if loading.exitRequested is set.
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
import java.util.Timer;

class CacheLoadTask extends AsyncTask {
	final Loading loading;

	CacheLoadTask(final Loading loading) {
		super();
		this.loading = loading;
	}

	protected String loadCache(Boolean... params) {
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
			// 把聊天消息放入调用应用接口
			AppState.setContactsById(messages);
		}
		// 系统消息
		String path2 = StoragePaths.getSystemMessagePath(AppState.getContext());
		File file2 = new File(path2);
		if (file2.exists() && file2.isFile()) {
			// 消息通知列表
			List backup = (List) AppUtil.loadObject(path2);
			// 把系统消息放入调用应用接口
			AppState.setNotices(backup);
		}
		// 课程消息
		String path3 = StoragePaths
				.getCourseMessageFilePath(AppState.getContext());
		File file3 = new File(path3);
		if (file3.exists() && file3.isFile()) {
			List backup = (List) AppUtil.loadObject(path3);
			// 把课程消息放入调用应用接口
			AppState.setChats(backup);
		}
		// 下载数据
		String path4 = StoragePaths.getCourseDownloadDataPath(
				AppState.getContext(), AppState.getUserInfo().userId);
		File file4 = new File(path4);
		if (file4.exists() && file4.isFile()) {
			LinkedHashMap downloadList = (LinkedHashMap) AppUtil
					.loadObject(path4);
			// A null or empty map skips the status pass but is still handed to
			// AppState.setDownloads.
			if (downloadList != null && downloadList.size() > 0) {
				// 按本地文件是否存在修正下载状态
				for (Iterator<DownloadTask> it = downloadList.values()
						.iterator(); it.hasNext();) {
					DownloadTask task = it.next();
					// This applies the same correction as CacheCleanupTask: status 3 whose
					// finished file is missing drops to 2, status 1 becomes 2, and status 2 whose
					// finished file exists rises to 3.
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
			// 把下载数据放入调用应用接口
			AppState.setDownloads(downloadList);
		}
		return null;
	}

	protected void finishLoading(String result) {
		if (loading.exitRequested)
			return;

		long endTime = System.currentTimeMillis();
		long time = endTime - loading.startTime;

		// Example: if loading finished 500 ms after startTime, redirectTask runs 700 ms later; at
		// 1200 ms or more, it proceeds immediately.
		if (time >= 1200L) {
			loading.onLoginSuccess();
		} else {
			loading.redirectTimer = new Timer();

			// Any exception thrown by schedule is caught and ignored, and in that case this method
			// schedules no redirect.
			try {
				loading.redirectTimer.schedule(loading.redirectTask,
						(1200L - time));
			} catch (Exception ex) {
			}
		}
	}

	@Override
	protected Object doInBackground(Object... arg0) {
		return loadCache((Boolean[]) arg0);
	}

	@Override
	protected void onPostExecute(Object result) {
		finishLoading((String) result);
	}
}
