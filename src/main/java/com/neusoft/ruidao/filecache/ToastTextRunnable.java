/*
 * Runs on a worker thread that ToastUtil starts, and only forwards its saved text, duration and
 * context, with itself, to mainHandler as a ToastShowTask.
 */
package com.neusoft.ruidao.filecache;

import android.content.Context;

class ToastTextRunnable implements Runnable {

	private final String text;
	private final Context context;
	private final int duration;

	ToastTextRunnable(String text, int duration, Context context) {
		this.text = text;
		this.duration = duration;
		this.context = context;
	}

	@Override
	public void run() {
		ToastUtil.mainHandler.post(new ToastShowTask(this, text, duration, context));		
	}
}
