/*
 * Checks that the trimmed phone number has exactly 11 characters and, if so, asks
 * ModifyPhoneNumberActivity to request a verification code for it. Otherwise it shows
 * phone_num_error.
 */
package com.neusoft.ruidao.ui;

import android.view.View;

import com.neusoft.ruidao.R;
import com.neusoft.ruidao.filecache.ToastUtil;

/**
 * 发送验证码的监听类
 */
class SendVerifyCodeListener implements View.OnClickListener {
	final ModifyPhoneNumberActivity owner;

	SendVerifyCodeListener(ModifyPhoneNumberActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		String phoneNumber = this.owner.phoneNumberEdit.getText().toString().trim();
		if (phoneNumber == null || phoneNumber.length() != 11) {
			ToastUtil.showTextToast(this.owner.getApplicationContext(), this.owner
					.getResources().getString(R.string.phone_num_error));
			return;
		}
		// BindPhoneListener applies the same length rule, so a number accepted here also passes
		// that listener's phone check.
		this.owner.requestVerifyCode(phoneNumber);
	}
}
