/*
 * Handles the automatic login reply for the Loading screen. An accepted login passes the current
 * user to onUserInfoLoaded, a rejected one returns to the login screen, and a network failure goes
 * to onLoginFailed.
 */
package com.neusoft.ruidao;

import com.neusoft.ruidao.api.user.LoginApi;
import com.neusoft.ruidao.net.RequestCallback;
import com.neusoft.ruidao.util.LogUtil;

class LoadingCallback extends RequestCallback {
    private final String userName;
    private final String pendingUserName;
    final Loading activity;
    /**
     * localUsername is passed to LoginApi.login; username is what the login screen receives if the
     * login is rejected.
     */
    LoadingCallback(Loading activity, String localUsername, String username) {
        this.activity = activity;
        userName = localUsername;
        pendingUserName = username;
    }
    @Override
    public void onSuccess(Object response) {
        if (LoginApi.login((String) response, userName)) {
            activity.onUserInfoLoaded(LoginApi.getCurrentUser());
        } else {
            activity.userName = pendingUserName;
            activity.goToLogin(pendingUserName);
        }
    }
    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        LogUtil.logError("Loading Error strMsg=" + strMsg);
        activity.onLoginFailed(strMsg);
    }
}
