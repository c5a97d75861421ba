/*
 * Handles the server reply to a password-change request for ModifyPasswordActivity. A parsed
 * success hands the new password back to the activity, while a parsed rejection or a transport
 * failure reports a message. The new password is captured at construction, so onChangeSuccess
 * receives the password this request was made with, whatever the fields hold by then.
 */
package com.neusoft.ruidao.ui;

import com.neusoft.ruidao.util.LogUtil;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.net.RequestCallback;
import com.neusoft.ruidao.api.user.ChangePasswordApi2;

/**
 * 请求服务器更改密码的返回处理，对应接口ChangePasswordApi2
 */
class ChangePasswordCallback extends RequestCallback {
	//新密码
	private final String newPassword;
	final ModifyPasswordActivity owner;

	ChangePasswordCallback(ModifyPasswordActivity owner, String newPassword) {
		this.owner = owner;
		this.newPassword = newPassword;
	}

	@Override
	public void onSuccess(Object result) {
		// The raw result is cast to String. In both branches the message is read from
		// ChangePasswordApi2.getMessage() after parsing.
		if (ChangePasswordApi2.parseChangePasswordResult((String) result)) {
			this.owner.onChangeSuccess(ChangePasswordApi2.getMessage(), this.newPassword);
		} else {
			this.owner.onChangeFailed(ChangePasswordApi2.getMessage());
		}
	}

	@Override
	public void onFailure(Throwable error, int errorNo, String strMsg) {
		LogUtil.logError("ModifyPwd onFailure strMsg=" + strMsg);
		// Error number 401 skips onChangeFailed: the waiting view is hidden first and
		// AppState.relogin() takes over. Every other failure passes strMsg to onChangeFailed.
		if (errorNo == 401) {
			this.owner.hideWaitingView();
			AppState.relogin();
		} else {
			this.owner.onChangeFailed(strMsg);
		}
	}
}
