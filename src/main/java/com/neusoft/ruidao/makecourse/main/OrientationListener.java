/*
 * Passes accelerometer readings to the activity's camera preview. Each such event is stored on
 * cameraPreview, which then re-runs its orientation handling with the toggle views, browse image,
 * image loader, current picture path and two rotation animation resources. Events from other
 * sensor types, and accuracy changes, are ignored.
 */
package com.neusoft.ruidao.makecourse.main;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.neusoft.ruidao.R;

/**
 * Class OrientationListener.
 * 
 */
class OrientationListener implements SensorEventListener {

	final CourseMakeActivity activity;

	/**
	 * Instantiates a new orientation listener.
	 * 
	 * @param base
	 */
	OrientationListener(CourseMakeActivity base) {
		this.activity = base;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.hardware.SensorEventListener#onAccuracyChanged(android.hardware
	 * .Sensor, int)
	 */
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.hardware.SensorEventListener#onSensorChanged(android.hardware
	 * .SensorEvent)
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		if (Sensor.TYPE_ACCELEROMETER == event.sensor.getType()) {
			activity.cameraPreview.setSensorEvent(event);
			activity.cameraPreview.onOrientationChanged(
					activity.toggleViews, activity.browseImage,
					activity.smallImageLoader, activity.currentPicPath,
					R.anim.icon_rotation_with_sensor_90,
					R.anim.icon_rotation_with_sensor_0);

		}
	}

}
