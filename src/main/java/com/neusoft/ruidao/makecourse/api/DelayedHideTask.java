/*
 * Each time the timer fires it only sends message code 0 to the owner's handler; scheduling and
 * cancelling are left to the caller.
 */
package com.neusoft.ruidao.makecourse.api;

import java.util.TimerTask;

/**
 * 在计时器线程上触发，交给提示View的handler在UI线程更新贴图
 */
class DelayedHideTask extends TimerTask {
	final StyleTextHintView owner;

	DelayedHideTask(StyleTextHintView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.handler.sendEmptyMessage(0);
	}
}
