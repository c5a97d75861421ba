/*
 * Handles each CountdownTask tick on the handler's thread. It writes the remaining seconds onto
 * the get-code button, then decrements and re-enables the button once the count reaches zero, 90
 * ticks after starting at 90.
 */
package com.neusoft.ruidao;

import android.os.Handler;
import android.os.Message;

class RegisterHandler extends Handler {
    final RegisterActivity activity;
    RegisterHandler(RegisterActivity activity) {
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        if (activity.getVerifyCodeBtn != null) {
            activity.getVerifyCodeBtn.setText(new StringBuilder().append(activity.countdownSeconds).append(activity.getResources().getString(R.string.re_send_after)).toString());
        }
        if (--activity.countdownSeconds <= 0) {
            activity.setVerifyCodeEnabled(true);
        }
    }
}
