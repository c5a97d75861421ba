/*
 * Validates the registration form on confirm in a fixed order: user name, password, phone, code.
 * It toasts the first problem and returns, and only when all checks pass does it start the request
 * and show a cancellable loading view.
 */
package com.neusoft.ruidao;

import android.view.View;

import com.neusoft.ruidao.filecache.ToastUtil;

class RegisterClickListener implements View.OnClickListener {
	final RegisterActivity activity;
	RegisterClickListener(RegisterActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		String userName = activity.usernameEdit.getText().toString().trim();
		if (userName.equals("")) {
			ToastUtil.showTextToast(activity.getApplicationContext(),
					activity.getResources().getString(R.string.username_should_not_empty));
			return;
		}
		// charAt(0) is safe here because the empty case has already returned; names such as "1abc"
		// are refused.
		if (Character.isDigit(userName.charAt(0))) {
			ToastUtil.showTextToast(activity.getApplicationContext(),
					activity.getResources().getString(R.string.username_should_not_start_with_digit));
			return;
		}
		if (!activity.isUsernameValid(userName)) {
			ToastUtil.showTextToast(activity.getApplicationContext(),
					activity.getResources().getString(R.string.special_character_invalid));
			return;
		}
		String registerPw = activity.pwEdit.getText().toString().trim();
		if (registerPw.equals("")) {
			ToastUtil.showTextToast(activity.getApplicationContext(),
					activity.getResources().getString(R.string.pw_should_not_empty));
			return;
		}
		// Length is checked after trimming and must be 4 to 8 characters, so "abc" fails and
		// "abcd1234" passes.
		if (registerPw.length() > 8 || registerPw.length() < 4) {
			ToastUtil.showTextToast(activity.getApplicationContext(),
					activity.getResources().getString(R.string.pw_length_error));
			return;
		}
		if (!RegisterActivity.isPwdValid(registerPw)) {
			ToastUtil.showTextToast(activity.getApplicationContext(),
					activity.getResources().getString(R.string.pwd_format_invalid));
			return;
		}
		// Only the 11-character length of the phone number is checked.
		String phoneNum = activity.phoneEdit.getText().toString().trim();
		if (phoneNum == null || phoneNum.length() != 11) {
			ToastUtil.showTextToast(activity.getApplicationContext(),
					activity.getResources().getString(R.string.phone_num_error));
			return;
		}
		String verifyCode = activity.verifyCodeEdit.getText().toString().trim();
		if (verifyCode.equals("")) {
			ToastUtil.showTextToast(activity.getApplicationContext(),
					activity.getResources().getString(R.string.verify_code_should_not_empty));
			return;
		}
		// register must run first so that activity.registerRequest is the new request when
		// showLoading receives it; swapping the lines would pass the previous request or null.
		activity.register(userName, registerPw, phoneNum, verifyCode);
		activity.showLoading(activity.registerRequest, true);
	}
}
