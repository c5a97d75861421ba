/*
 * Posts message 0x10 to the animator's handler each time it runs; animator must be set before
 * scheduling.
 */
package com.neusoft.ruidao.manager;

import android.os.Message;

import java.util.TimerTask;

/**
 * 定时发送进度刷新消息
 */
class ProgressTask extends TimerTask {
	CircleProgressAnimator animator;

	@Override
	public void run() {
		Message msg = animator.handler.obtainMessage(0x10);
		msg.sendToTarget();
	}
}
