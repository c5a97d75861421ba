/*
 * Handles message 0x10 from ProgressTask on the handler's thread. While the animation runs,
 * progress rises by one and is shown, and reaching progressView.maxProgress calls stop. Other
 * message codes are ignored.
 */
package com.neusoft.ruidao.manager;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {
	final CircleProgressAnimator animator;

	ProgressHandler(CircleProgressAnimator animator) {
		super();
		this.animator = animator;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0x10:
			if (animator.running) {
				animator.progress++;
				animator.progressView.setMainProgress((int) animator.progress);
				if (animator.progress >= animator.progressView.maxProgress) {
					animator.stop();
				}
			}

			break;
		default:
			break;
		}
	}
}
