/*
 * Pairs an upload task ID with the handler that receives its status messages and the circular
 * progress bar that shows it. onProgress passes the current and total counts to that bar;
 * progressListener is this object itself.
 */
package com.neusoft.ruidao.makecourse.main;

import android.app.Activity;
import android.os.Handler;

/**
 * 一个课程上传任务在界面上的接收者：上传状态发给handler，进度显示在progressBar上。
 * 以taskId登记在CourseCache中，FileUploader按该ID找到它。
 */
public class CourseItem {
	/** 用于在UI线程更新进度 */
	public Activity activity;
	/** 任务ID（MediaItem.taskId） */
	public String id;
	/** 上传状态 */
	public int status;
	/** 上传进度条 */
	public CircleProgress progressBar;
	/** 接收上传状态消息（11 完成，12 失败，13 取消，14 开始，16 token无效，17 文件错误，18 进度） */
	public Handler handler;
	/** 进度接收者，由本对象自己更新进度条 */
	public final CourseItem progressListener = this;

	public CourseItem(Activity activity, String taskId, int status, CircleProgress progressBar, Handler handler) {
		this.activity = activity;
		this.id = taskId;
		this.status = status;
		this.progressBar = progressBar;
		this.handler = handler;
	}

	/**
	 * 更新进度条，须在UI线程调用
	 */
	public void onProgress(long current, long total) {
		// progressBar must be non-null here; no thread switch happens in this method.
		progressBar.update(current, total);
	}
}
