/*
 * Validates the password-reset form when submit is clicked and calls resetPassword only if every
 * check passes. Each failed check shows its own toast and stops at the first problem.
 */
package com.neusoft.ruidao;

import android.view.View;

import com.neusoft.ruidao.filecache.ToastUtil;

class FindBackPWSubmitListener implements View.OnClickListener {
    final FindBackPWActivity activity;
    FindBackPWSubmitListener(FindBackPWActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        String phone = activity.phoneNumEdit.getText().toString().trim();
        // The phone number must be exactly 11 characters after trimming; no digit check is made
        // here.
        if (phone == null || phone.length() != 11) {
        	ToastUtil.showTextToast(activity.getApplicationContext(), activity.getResources().getString(R.string.phone_num_error));
            return;
        }
        String verifyCode = activity.verifyCodeEdit.getText().toString().trim();
        if (verifyCode.equals("")) {
        	ToastUtil.showTextToast(activity.getApplicationContext(), activity.getResources().getString(R.string.verify_code_should_not_empty));
            return;
        }
        String password = activity.newPasswordEdit.getText().toString().trim();
        if (password.equals("")) {
        	ToastUtil.showTextToast(activity.getApplicationContext(), activity.getResources().getString(R.string.pw_should_not_empty));
            return;
        }
        // Length is counted after trimming, so "abc" fails and "abcd1234" passes. The format rule
        // is checked only after the length passes.
        if (password.length() > 8 || password.length() < 4) {
        	ToastUtil.showTextToast(activity.getApplicationContext(), activity.getResources().getString(R.string.pw_length_error));
            return;
        }
        if (!FindBackPWActivity.isValidPassword(password)) {
            ToastUtil.showTextToast(activity.getApplicationContext(), activity.getResources().getString(R.string.pwd_format_invalid));
            return;
        }
        // The phone, code and password reach the activity already trimmed.
        activity.resetPassword(phone, verifyCode, password);
    }
}
