/*
 * Handles the server reply to a phone number change. On success it parses the reply and shows the
 * message ChangeMobileApi reports. Only when parsing returns true does it store the new number in
 * the cached user info and close the screen. On failure it logs the error, defers to the base
 * callback and shows a message from the same source.
 */
package com.neusoft.ruidao.ui;

import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.net.RequestCallback;
import com.neusoft.ruidao.api.user.ChangeMobileApi;
import com.neusoft.ruidao.util.LogUtil;

class ChangePhoneCallback extends RequestCallback {

	private final String phoneNumber;

	final ModifyPhoneNumberActivity activity;

	ChangePhoneCallback(final ModifyPhoneNumberActivity activity, final String phoneNumber) {
		this.activity = activity;
		this.phoneNumber = phoneNumber;
	}

	@Override
	public void onSuccess(Object o) {
		String jsonStr = (String) o;
		boolean ret = ChangeMobileApi.parseChangeMobileResponse(jsonStr);

		//弹出提示信息
		activity.showToastAndDismiss(ChangeMobileApi.getMessage());

		// The toast above appears on both outcomes, but the cached number changes only on a true
		// result.
		if (ret == true) {
			AppState.getUserInfo().mobilePhone = phoneNumber;
			//关闭Activity
			activity.finish();
		}
	}

	@Override
	public void onFailure(Throwable throwable, int errorNo, String strMsg) {
		LogUtil.logError("ChangePhoneRequestApi error errorNo=" + errorNo
				+ " msg=" + strMsg);
		super.onFailure(throwable, errorNo, strMsg);

		//弹出提示信息
		activity.showToastAndDismiss(ChangeMobileApi.getMessage());
	}

}
