/*
 * Timer task that posts an empty message to the activity's timerHandler, so the elapsed time is
 * updated on the handler's thread instead of the timer thread.
 */
package com.neusoft.ruidao.course.question;

import java.util.TimerTask;

class TimerTickTask extends TimerTask {

	final PaperActivity activity;

	TimerTickTask(PaperActivity activity) {
		super();
		this.activity = activity;
	}

	public void run() {
		this.activity.timerHandler.obtainMessage().sendToTarget();
	}
}
