/*
 * Timer task that cycles the owner's dots through one, two and three dots and posts a message so
 * textHandler shows them. A dotStep outside 1 to 3 still posts.
 */
package com.neusoft.ruidao.manager;

import java.util.TimerTask;

// 动画刷新任务
class DotsTask extends TimerTask {
	final LoadingView owner;

	DotsTask(LoadingView owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		switch (owner.dotStep) {
		case 1:
			owner.dots = ".  ";
			owner.dotStep++;
			break;
		case 2:
			owner.dots = ".. ";
			owner.dotStep++;
			break;
		case 3:
			owner.dots = "...";
			owner.dotStep = 1;
			break;
		}

		owner.textHandler.obtainMessage().sendToTarget();
	}
}
