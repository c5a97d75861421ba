/*
 * Click handler for the register screen's get-code button. After an 11-character phone check it
 * disables the button, which blocks repeated taps while the request is in flight, and asks the
 * activity for a code.
 */
package com.neusoft.ruidao;

import android.view.View;

import com.neusoft.ruidao.filecache.ToastUtil;

class GetVerifyCodeListener implements View.OnClickListener {
    final RegisterActivity activity;
    GetVerifyCodeListener(RegisterActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        String phoneNum = activity.phoneEdit.getText().toString().trim();
        if (phoneNum == null || phoneNum.length() != 11) {
        	ToastUtil.showTextToast(activity.getApplicationContext(), activity.getResources().getString(R.string.phone_num_error));
            return;
        }
        activity.getVerifyCodeBtn.setEnabled(false);
        activity.getVerifyCode(phoneNum);
    }
}
