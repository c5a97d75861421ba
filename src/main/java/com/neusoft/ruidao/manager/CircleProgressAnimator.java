/*
 * Holds the state of a circular progress animation. ProgressTask posts message 0x10 to the handler
 * created here, and ProgressHandler then raises progress by one on its thread until the view's
 * maximum is reached.
 */
package com.neusoft.ruidao.manager;

import android.os.Handler;

import java.util.Timer;

/**
 * 进度条动画
 */
class CircleProgressAnimator {
	public ProgressTask task;
	public float progress;
	public int subStep;
	public long progressBase;
	// 动画开关
	public boolean running;
	public Handler handler;
	final CircleProgress progressView;
	public Timer timer;

	// 进度条
	public CircleProgressAnimator(CircleProgress view) {
		this.progressView = view;
		
		this.handler = new ProgressHandler(this);
		this.running = false;
		this.timer = new Timer();
		this.progressBase = 0;
		this.subStep = 50;
		this.progress = 0;
	}

	// 停止动画
	public synchronized void stop() {
		// Does nothing when not running. Otherwise it sets the view's maximum to progressBase,
		// zeroes both progress values and cancels the task, but leaves the Timer alive.
		if (running) {
			running = false;
			progressView.maxProgress = progressBase;
			progressView.setMainProgress(0L);
			progressView.setSubProgress(0);

			if (task != null) {
				task.cancel();
				task = null;
			}
		}
	}

}
