/*
 * Maps message codes to DownloadManagerActivity calls, on the thread whose Looper was current when
 * the handler was built.
 */
package com.neusoft.ruidao.manager;

import android.os.Handler;
import android.os.Message;

import com.neusoft.ruidao.filecache.ResourceIds;
import com.neusoft.ruidao.filecache.ToastUtil;

class DownloadHandler extends Handler {

	final DownloadManagerActivity activity;

	DownloadHandler(final DownloadManagerActivity downloadManager) {
		super();
		this.activity = downloadManager;
	}

	@Override
	public void handleMessage(final Message msg) {
		super.handleMessage(msg);
		// Codes 11, 12, 13, 14 and 16 carry a task title in obj, and 12 and 13 share removeTask;
		// 15 only shows a toast, and other codes are ignored.
		switch (msg.what) {
		case 11:
			String updateTitle = ((String) msg.obj);
			activity.onTaskChanged(updateTitle);
			break;
		case 12:
		case 13:
			String title = ((String) msg.obj);
			activity.removeTask(title);
			break;
		case 16:
			String item = ((String) msg.obj);
			activity.pauseTask(item);
			break;
		case 15:
			ToastUtil.showResToast(activity.getApplicationContext(),
					ResourceIds.getInstance().getWifiDownloadStringId());
			break;
		case 14:
			String paused = ((String) msg.obj);
			activity.resumeTask(paused);
			break;
		}
	}

}
