package com.neusoft.ruidao.makecourse.main;

import android.content.DialogInterface;
import android.hardware.SensorManager;

/**
 * Class CameraDialogClickListener.
 * 
 */
class CameraDialogClickListener implements DialogInterface.OnClickListener {

	final CourseMakeActivity activity;

	/**
	 * Instantiates a new camera dialog click listener.
	 * 
	 * @param base
	 */
	CameraDialogClickListener(CourseMakeActivity base) {
		this.activity = base;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.content.DialogInterface.OnClickListener#onClick(android.content
	 * .DialogInterface, int)
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Only for the camera source are the preview and accelerometer listener resumed, at UI
		// rate. Other sources just dismiss.
		if (activity.mode.equals(CourseMakeActivity.TOOLS_MODE_CREATE_CAMERA)) {
			// restart preview if from camera
			activity.cameraPreview.startPreview();
			activity.sensorManager.registerListener(
					activity.orientationListener, activity.accelerometer,
					SensorManager.SENSOR_DELAY_UI);
		}
	}

}
