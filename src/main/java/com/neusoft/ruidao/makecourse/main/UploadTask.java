/*
 * Adds nothing to CourseItem; the constructor passes every argument straight through.
 */
package com.neusoft.ruidao.makecourse.main;

import android.app.Activity;
import android.os.Handler;

/**
 * 课程列表中一行的上传任务接收者
 */
public class UploadTask extends CourseItem {

	public UploadTask(Activity activity, String taskId, int status, CircleProgress progressBar, Handler handler) {
		super(activity, taskId, status, progressBar, handler);
	}
}
