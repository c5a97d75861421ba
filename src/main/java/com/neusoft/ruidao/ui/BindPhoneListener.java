/*
 * Validates the phone-number and verification-code fields of ModifyPhoneNumberActivity when the
 * bind button is clicked. Only if both pass does it ask the activity to submit the change for the
 * logged-in user's userName.
 */
package com.neusoft.ruidao.ui;

import android.view.View;

import com.neusoft.ruidao.R;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.filecache.ToastUtil;

/**
 * 绑定手机号的监听类
 */
class BindPhoneListener implements View.OnClickListener {
	final ModifyPhoneNumberActivity owner;

	BindPhoneListener(ModifyPhoneNumberActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		String phoneNumber = this.owner.phoneNumberEdit.getText().toString().trim();
		// Only the length of the trimmed text is checked, so any 11 characters pass. A
		// 10-character entry shows phone_num_error and stops here.
		if (phoneNumber == null || phoneNumber.length() != 11) {
			ToastUtil.showTextToast(this.owner.getApplicationContext(), this.owner
					.getResources().getString(R.string.phone_num_error));
			return;
		}
		String verifyCode = this.owner.verifyCodeEdit.getText().toString().trim();
		if (verifyCode.equals("")) {
			ToastUtil.showTextToast(
					this.owner.getApplicationContext(),
					this.owner.getResources().getString(R.string.verify_code_should_not_empty));
			return;
		}
		// For the code, only emptiness is checked; submitPhoneChange gets the trimmed text
		// unchanged.
		this.owner.submitPhoneChange(AppState.getUserInfo().userName, phoneNumber, verifyCode);
	}
}
