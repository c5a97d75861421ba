/*
 * Runs on the handler's thread for each tick message. It adds 1000 ms to elapsedMillis and shows
 * the whole minutes between the prefix and suffix, so 125000 ms shows 2.
 */
package com.neusoft.ruidao.course.question;

import android.os.Handler;
import android.os.Message;
import android.text.Html;

// 计时器刷新
class TimerHandler extends Handler {

	final PaperActivity activity;

	TimerHandler(PaperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		this.activity.elapsedMillis += 1000;
		this.activity.timeView.setText(Html.fromHtml("<font color='#ffffff'>" + this.activity.timePrefix + "</font>"
				+ "<font color='#e2840e'>" + this.activity.elapsedMillis / 60000 + this.activity.timeSuffix + "</font>"));
	}
}
