/*
 * Handles the reply to a verification-code request in ModifyPhoneNumberActivity. On a parsed
 * success it disables the request button and starts a fresh 90-second countdown. In every case it
 * shows VerifyMobileApi's message. The countdown state, timer and countdownSeconds, lives on the
 * activity, which is passed to CountdownTask.
 */
package com.neusoft.ruidao.ui;

import com.neusoft.ruidao.util.LogUtil;
import com.neusoft.ruidao.net.RequestCallback;
import com.neusoft.ruidao.api.user.VerifyMobileApi;

import java.util.Timer;

/**
 * 获取手机验证码的回掉方法
 *
 *	该方法，提供获取手机验证码之后的一系列动作
 */
class VerifyCodeRequestCallback extends RequestCallback {
	final ModifyPhoneNumberActivity owner;

	VerifyCodeRequestCallback(ModifyPhoneNumberActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(Object arg0) {
		if (VerifyMobileApi.parseVerifyResult((String) arg0)) {
			this.owner.setVerifyCodeEnabled(false);
			// Any running timer is cancelled first so two timers never drive the same
			// countdownSeconds. A cancelled java.util.Timer cannot be scheduled again, hence the
			// new Timer.
			if (this.owner.timer != null) {
				this.owner.timer.cancel();
			}
			this.owner.countdownSeconds = 90;
			this.owner.timer = new Timer();
			// CountdownTask runs at once and then every 1000 ms, so 90 runs span about 90 seconds.
			this.owner.timer.schedule(new CountdownTask(this.owner), 0L, 1000L);
		}
		this.owner.showToastAndDismiss(VerifyMobileApi.getMessage());
	}

	@Override
	public void onFailure(Throwable arg0, int arg1, String arg2) {
		LogUtil.logError("GetPhoneVerifyCodeRequestApi error errorNo=" + arg1 + " msg=" + arg2);
		super.onFailure(arg0, arg1, arg2);
		// Even on failure, the toast reads VerifyMobileApi.getMessage(), after RequestCallback's
		// own onFailure has run.
		this.owner.showToastAndDismiss(VerifyMobileApi.getMessage());
	}
}
