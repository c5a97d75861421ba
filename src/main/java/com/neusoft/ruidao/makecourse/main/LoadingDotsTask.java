package com.neusoft.ruidao.makecourse.main;

import android.os.Handler;

import java.util.TimerTask;

/**
 * Cycles through one, two and three dots, padded to three characters so the text width stays
 * fixed. A dotCount outside 1..3 leaves the dots unchanged.
 */
class LoadingDotsTask extends TimerTask {
	
	final LoadingLayout layout;
	
	LoadingDotsTask(LoadingLayout layout) {
		this.layout = layout;
	}
	
	@Override
	public void run() {
		switch (layout.dotCount) {
		case 1:
			layout.dots = ".  ";
			layout.dotCount++;
			break;
		case 2:
			layout.dots = ".. ";
			layout.dotCount++;
			break;
		case 3:
			layout.dots = "...";
			layout.dotCount = 1;
			break;
		}
		// stopDots may null the handler while this tick runs on the timer thread
		Handler handler = layout.handler;
		if (handler != null) {
			handler.obtainMessage().sendToTarget();
		}
	}
	
}
