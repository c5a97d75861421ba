/*
 * Handles the reply to a password reset request for FindBackPWActivity. The message is shown in
 * both outcomes, and the screen closes only when the reset succeeded.
 */
package com.neusoft.ruidao;

import com.neusoft.ruidao.api.user.ChangePasswordApi;
import com.neusoft.ruidao.net.RequestCallback;
import com.neusoft.ruidao.util.LogUtil;

class FindBackPWCallback extends RequestCallback {
    final FindBackPWActivity activity;
    FindBackPWCallback(FindBackPWActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onSuccess(Object response) {
        boolean iRet = ChangePasswordApi.parseChangePassword((String) response);
        activity.onResetPasswordReply(ChangePasswordApi.getMessage());
        if (iRet) {
            activity.finish();
        }
    }
    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        LogUtil.logError("FindBackPW onFailure strMsg=" + strMsg);
        // Network failures use the same reply path and show ChangePasswordApi.getMessage() without
        // parsing any response.
        activity.onResetPasswordReply(ChangePasswordApi.getMessage());
    }
}
