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
		// For 10, 11, 14 and 16, msg.obj must be a String. 12 and 13 share one handler, 15 only
		// toasts and unknown codes are ignored.
		switch (msg.what) {
		// 下载开始
		case 10:
			activity.onDownloadStarted((String) msg.obj);
			break;
		case 11:
			activity.onDownloadCancel((String) msg.obj);
			break;
		case 12:
		case 13:
			activity.onDownloadCancelled();
			break;
		// 下载错误
		case 14:
			activity.onDownloadError((String) msg.obj);
			break;
		case 15:
			ToastUtil.showResToast(activity.getApplicationContext(),
					R.string.wifi_download);
			break;
		case 16:
			activity.onDownloadComplete((String) msg.obj);
			break;
		default:
			break;
		}
	}

}
