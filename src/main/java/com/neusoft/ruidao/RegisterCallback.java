/*
 * Handles the register reply. A successful parse calls onRegisterSuccess, which closes the screen,
 * and a failed parse calls onRegisterFail, both with RegisterApi's message. Network failures are
 * logged and passed to the base callback.
 */
package com.neusoft.ruidao;

import com.neusoft.ruidao.api.user.RegisterApi;
import com.neusoft.ruidao.net.RequestCallback;
import com.neusoft.ruidao.util.LogUtil;

class RegisterCallback extends RequestCallback {
    final RegisterActivity activity;
    RegisterCallback(RegisterActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onSuccess(Object response) {
        if (RegisterApi.parseRegisterResult((String) response)) {
            activity.onRegisterSuccess(RegisterApi.getMessage());
        } else {
            activity.onRegisterFail(RegisterApi.getMessage());
        }
    }
    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        LogUtil.logError("Register error errorNo=" + errorNo + " msg=" + strMsg);
        super.onFailure(t, errorNo, strMsg);
    }

}
