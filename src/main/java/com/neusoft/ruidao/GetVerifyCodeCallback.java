/*
 * Handles the verification-code reply on the register screen. On success it greys out the code
 * button and restarts a 90-second countdown driven by CountdownTask; otherwise it re-enables the
 * button that GetVerifyCodeListener disabled. Either way the message is toasted and the loading
 * view hidden.
 */
package com.neusoft.ruidao;

import com.neusoft.ruidao.api.user.VerifyMobileApi;
import com.neusoft.ruidao.net.RequestCallback;
import com.neusoft.ruidao.util.LogUtil;

import java.util.Timer;

class GetVerifyCodeCallback extends RequestCallback {
    final RegisterActivity activity;
    GetVerifyCodeCallback(RegisterActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onSuccess(Object response) {
        if (VerifyMobileApi.parseVerifyResult((String) response)) {
            activity.setVerifyCodeEnabled(false);
            // Cancelling the earlier timer keeps two countdowns from decrementing countdownSeconds
            // together.
            if (activity.countdownTimer != null) {
                activity.countdownTimer.cancel();
            }
            // count down once per second before the code can be requested again
            activity.countdownSeconds = 90;
            activity.countdownTimer = new Timer();
            activity.countdownTimer.schedule(new CountdownTask(activity), 0, 1000);
        } else {
            activity.getVerifyCodeBtn.setEnabled(true);
        }
        activity.showErrorAndDismiss(VerifyMobileApi.getMessage());
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        LogUtil.logError("GetPhoneVerifyCodeRequestApi error errorNo=" + errorNo + " msg=" + strMsg);
        super.onFailure(t, errorNo, strMsg);
        // Re-enabling the button here lets the user retry after a network failure.
        activity.getVerifyCodeBtn.setEnabled(true);
        activity.showErrorAndDismiss(VerifyMobileApi.getMessage());
    }
}
