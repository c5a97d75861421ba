/*
 * Click handler for the reset screen's get-code button. It checks the entered phone number, then
 * either shows an error toast or asks the activity to request a code.
 */
package com.neusoft.ruidao;

import android.view.View;

import com.neusoft.ruidao.filecache.ToastUtil;

class FindBackPWGetCodeListener implements View.OnClickListener {
    final FindBackPWActivity activity;
    FindBackPWGetCodeListener(FindBackPWActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        String phoneNum = activity.phoneNumEdit.getText().toString().trim();
        // Only the length is checked, so any 11 characters left after trimming pass.
        if (phoneNum == null || phoneNum.length() != 11) {
        	ToastUtil.showTextToast(activity.getApplicationContext(), activity.getResources().getString(R.string.phone_num_error));
        } else {
            activity.requestVerifyCode(phoneNum);
        }
    }
}
