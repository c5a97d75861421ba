/*
 * Runs once per countdown tick on the handler's thread. It writes the remaining seconds onto the
 * verify-code button, then decrements the counter and re-enables the button when the counter
 * reaches zero.
 */
package com.neusoft.ruidao;

import android.os.Handler;
import android.os.Message;

class FindBackPWHandler extends Handler {
    final FindBackPWActivity activity;
    FindBackPWHandler(FindBackPWActivity activity) {
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        if (activity.verifyCodeButton != null) {
            activity.verifyCodeButton.setText(new StringBuilder().append(activity.verifyCodeCountdown).append(activity.getResources().getString(R.string.re_send_after)).toString());
        }
        // The text is set before the decrement. Starting at 90, the first tick shows 90 and the
        // ninetieth shows 1; the count then hits 0 and the button is enabled.
        if (--activity.verifyCodeCountdown <= 0) {
            activity.setVerifyCodeButtonEnabled(true);
        }
    }
}
