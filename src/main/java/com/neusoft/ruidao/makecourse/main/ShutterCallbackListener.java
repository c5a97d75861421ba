/*
 * Camera shutter callback tied to the course-making activity; onShutter has an empty body.
 */
package com.neusoft.ruidao.makecourse.main;

import android.hardware.Camera;

/**
 * 快门回调监听类
 */
class ShutterCallbackListener implements Camera.ShutterCallback {
	final CourseMakeActivity activity;

	ShutterCallbackListener(CourseMakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onShutter() {
	}

}
