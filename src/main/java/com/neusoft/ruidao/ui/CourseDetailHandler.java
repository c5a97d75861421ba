package com.neusoft.ruidao.ui;

import android.os.Handler;
import android.os.Message;

import com.neusoft.ruidao.R;
import com.neusoft.ruidao.filecache.ToastUtil;

class CourseDetailHandler extends Handler {
	CourseDetailHandler(CourseDetailActivity activity) {
		this.activity = activity;
	}

	final CourseDetailActivity activity;

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// The codes of download.DownloadWorker: 10 first data, 14 downloading, 11 done, 12 failed,
		// 13 cancelled, 15 no Wi-Fi in guest mode, 16 local file error. For 10, 11, 14 and 16,
		// msg.obj must be a String; unknown codes are ignored.
		switch (msg.what) {
		// 下载开始
		case 10:
			activity.onDownloadStarted((String) msg.obj);
			break;
		case 14:
			activity.onDownloadCancel((String) msg.obj);
			break;
		case 12:
		case 13:
			activity.onDownloadCancelled();
			break;
		// 下载错误
		case 16:
			activity.onDownloadError((String) msg.obj);
			break;
		case 15:
			ToastUtil.showResToast(activity.getApplicationContext(),
					R.string.wifi_download);
			break;
		case 11:
			activity.onDownloadComplete((String) msg.obj);
			break;
		default:
			break;
		}
	}

}
