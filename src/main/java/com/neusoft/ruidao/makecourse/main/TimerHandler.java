package com.neusoft.ruidao.makecourse.main;

import android.os.Handler;
import android.os.Message;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Class TimerHandler.
 * 
 */
class TimerHandler extends Handler {

	final CourseMakeActivity activity;

	/**
	 * Instantiates a new timer handler.
	 * 
	 * @param base
	 */
	TimerHandler(CourseMakeActivity base) {
		this.activity = base;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public void handleMessage(Message m) {
		// what 11 is a tick showing recordElapsed as mm:ss, e.g. 65000 ms as "01:05". what 12 is
		// the limit message and stops recording.
		if (m.what == 11) {
			if (activity.recordTimeText != null) {
				int miniSec = activity.recordElapsed;
				SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
				sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

				activity.recordTimeText.setText(sdf.format(new Date(miniSec)));
			}
		} else if (m.what == 12) {
			activity.recorder.stop();
			activity.setRecordButtonUi(false);
		}

	} 

}
