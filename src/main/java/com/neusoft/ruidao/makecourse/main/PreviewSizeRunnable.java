package com.neusoft.ruidao.makecourse.main;

import android.hardware.Camera;

/**
 * Class PreviewSizeRunnable.
 * 
 */
class PreviewSizeRunnable implements Runnable {

	final CameraPreview preview;
	private final Camera.Size size;

	/**
	 * Instantiates a new preview size runnable.
	 * 
	 * @param cameraPreview
	 * @param previewSize
	 */
	PreviewSizeRunnable(CameraPreview cameraPreview, Camera.Size previewSize) {
		this.preview = cameraPreview;
		this.size = previewSize;
	}

	@Override
	public void run() {
		// The size is fixed at construction, but viewWidth and viewHeight are read when the
		// runnable runs.
		preview.adjustPreviewSize(size, true, preview.viewWidth,
				preview.viewHeight);
	}
}
