/*
 * Counts ModifyPhoneNumberActivity's countdownSeconds down and writes the remaining seconds on the
 * verify-code button each time a message arrives. Once the count reaches zero it re-enables the
 * button. Each message counts as one tick, and its contents are ignored.
 */
package com.neusoft.ruidao.ui;

import android.os.Handler;
import android.os.Message;

import com.neusoft.ruidao.R;

/**
 * 计时的Handler
 */
class CountdownHandler extends Handler {
	final ModifyPhoneNumberActivity owner;

	CountdownHandler(ModifyPhoneNumberActivity owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (this.owner.getVerifyCodeButton != null) {
			this.owner.getVerifyCodeButton.setText(new StringBuilder(
					String.valueOf(this.owner.countdownSeconds)).append(
					this.owner.getResources().getString(R.string.re_send_after)).toString());
		}
		// The label shows the value from before this decrement. Starting at 90, the first message
		// shows 90 and the 90th shows 1, dropping the count to 0, which re-enables the button
		// below.
		this.owner.countdownSeconds--;
		if (this.owner.countdownSeconds <= 0) {
			this.owner.setVerifyCodeEnabled(true);
		}
	}
}
