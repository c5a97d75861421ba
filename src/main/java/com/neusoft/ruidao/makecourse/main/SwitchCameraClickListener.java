/*
 * Starts a new SwitchCameraThread on each click, so switchCamera's release and reopen run off the
 * UI thread; rapid clicks queue on switchCamera's lock.
 */
package com.neusoft.ruidao.makecourse.main;

import android.view.View;

/**
 * 切换摄像头类监听类
 */
class SwitchCameraClickListener implements View.OnClickListener {
	final CourseMakeActivity activity;

	SwitchCameraClickListener(CourseMakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		new SwitchCameraThread(this).start();
	}

}
