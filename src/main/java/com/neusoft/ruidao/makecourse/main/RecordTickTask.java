package com.neusoft.ruidao.makecourse.main;

import android.os.Message;

import java.util.TimerTask;

/**
 * Class RecordTickTask.
 * 
 */
class RecordTickTask extends TimerTask {

	final CourseMakeActivity activity;

	/**
	 * Instantiates a new record tick task.
	 * 
	 * @param base
	 */
	RecordTickTask(CourseMakeActivity base) {
		this.activity = base;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.util.TimerTask#run()
	 */
	@Override
	public void run() {
		// Runs on the timer thread, so it only posts messages and TimerHandler touches the UI.
		// Each run adds 1000 ms; the 180th run reaches 180000 and sends 12.
		activity.recordElapsed = activity.recordElapsed + 1000;
		Message m = activity.timerHandler.obtainMessage();
		// recording is limited to three minutes
		if (activity.recordElapsed >= 180000) {
			activity.recordLimitReached = true;
			m.what = 12;
		} else {
			m.what = 11;
		}
		m.sendToTarget();
	}

}
