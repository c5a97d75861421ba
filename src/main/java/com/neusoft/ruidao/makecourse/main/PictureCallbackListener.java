/*
 * Camera picture callback tied to the course-making activity; onPictureTaken ignores the data it
 * receives.
 */
package com.neusoft.ruidao.makecourse.main;

import android.hardware.Camera;

/**
 * 相机拍照监听类
 */
class PictureCallbackListener implements Camera.PictureCallback {
	final CourseMakeActivity activity;

	PictureCallbackListener(CourseMakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
	}

}
