package com.neusoft.ruidao.ui;

import android.os.Handler;

import java.util.TimerTask;

class CountdownTask extends TimerTask {

	final ModifyPhoneNumberActivity activity;

	CountdownTask(final ModifyPhoneNumberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Runs on the Timer thread. It posts an empty message so the handler does the work on its
		// own thread.
		// onDestroy may null the handler while this tick runs
		Handler handler = activity.handler;
		if (handler != null) {
			handler.obtainMessage().sendToTarget();
		}
	}
}
