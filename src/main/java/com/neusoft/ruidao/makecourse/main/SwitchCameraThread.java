package com.neusoft.ruidao.makecourse.main;

/**
 * 在新线程中切换摄像头
 */
class SwitchCameraThread extends Thread {
	final SwitchCameraClickListener listener;

	SwitchCameraThread(SwitchCameraClickListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void run() {
		// switch camera.
		// release first, and regain cameras.
		listener.activity.cameraPreview.switchCamera();
	}

}
