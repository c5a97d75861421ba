package com.neusoft.ruidao.download;

import android.app.Activity;
import android.os.Handler;

import com.neusoft.ruidao.manager.CircleProgress;

/**
 * 界面上的一个下载行: 由 AppState.putDownloadTask(title, item) 登记, DownloadWorker 用它在 UI 线程
 * 刷新进度 (progressView) 并把结果码发给 handler. key 与 title 相同.
 */
public class DownloadItem {
	public Activity activity;
	public String title;
	public String key;
	public Handler handler;
	public CircleProgress progressView;
	/** 14: 已通知界面正在下载 */
	public int state;

	public DownloadItem(Activity activity, String title, String url, CircleProgress progressView, Handler handler) {
		this(activity, title, 0, progressView, handler);
	}

	public DownloadItem(Activity activity, String title, int state, CircleProgress progressView, Handler handler) {
		this.activity = activity;
		this.title = title;
		this.key = title;
		this.state = state;
		this.progressView = progressView;
		this.handler = handler;
	}

	/**
	 * 界面销毁时调用: 放开界面引用, 之后的进度与结果不再送到界面.
	 */
	public void release() {
		activity = null;
		progressView = null;
		handler = null;
	}
}
