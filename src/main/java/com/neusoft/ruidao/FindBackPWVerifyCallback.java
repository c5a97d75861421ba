/*
 * Handles the reply to a verification-code request from the reset screen. On success it disables
 * the code button and starts a fresh 90-second countdown; in either case it shows the server's
 * message.
 */
package com.neusoft.ruidao;

import com.neusoft.ruidao.api.user.VerifyMobileApi;
import com.neusoft.ruidao.net.RequestCallback;
import com.neusoft.ruidao.util.LogUtil;

import java.util.Timer;

class FindBackPWVerifyCallback extends RequestCallback {
    final FindBackPWActivity activity;
    FindBackPWVerifyCallback(FindBackPWActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onSuccess(Object response) {
        if (VerifyMobileApi.parseVerifyResult((String) response)) {
            activity.setVerifyCodeButtonEnabled(false);
            // Any earlier timer is cancelled first so that it does not keep ticking alongside the
            // new one.
            if (activity.countdownTimer != null) {
                activity.countdownTimer.cancel();
            }
            activity.verifyCodeCountdown = 90;
            activity.countdownTimer = new Timer();
            // With zero delay the first tick, which shows 90, fires at once; later ticks follow
            // every 1000 ms.
            activity.countdownTimer.schedule(new FindBackPWCountdownTask(activity), 0, 1000);
        }
        activity.onVerifyCodeReply(VerifyMobileApi.getMessage());
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        LogUtil.logError("GetPhoneVerifyCodeRequestApi error errorNo=" + errorNo + " msg=" + strMsg);
        super.onFailure(t, errorNo, strMsg);
        activity.onVerifyCodeReply(VerifyMobileApi.getMessage());
    }
}
