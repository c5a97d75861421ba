/*
 * Runs on the Timer thread and only posts an empty message, so loadCourseHandler does the work on
 * its own thread.
 */
package com.neusoft.ruidao.makecourse.main;

import java.util.TimerTask;

class RefreshTimerTask extends TimerTask {

	final CourseMakeActivity activity;
	
	RefreshTimerTask(CourseMakeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.loadCourseHandler.obtainMessage().sendToTarget();
	}
	
}
