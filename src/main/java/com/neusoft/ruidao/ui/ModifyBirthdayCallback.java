/*
 * Handles the reply to a birthday update. When the reply parses as success, the new birthday goes
 * to onModifySuccess. A failed parse or any error other than 401 calls onModifyFailed. A 401
 * instead dismisses the loading indicator and starts relogin without reporting a failure.
 */
package com.neusoft.ruidao.ui;

import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.net.RequestCallback;
import com.neusoft.ruidao.api.user.BirthdayApi;
import com.neusoft.ruidao.util.LogUtil;

class ModifyBirthdayCallback extends RequestCallback {

	final PersonalCardModifyBirthdayActivity activity;

	private final String birthday;

	ModifyBirthdayCallback(final PersonalCardModifyBirthdayActivity activity,
			final String newBirthday) {
		this.activity = activity;
		this.birthday = newBirthday;
	}

	@Override
	public void onSuccess(Object o) {
		String jsonStr = (String) o;
		boolean ret = BirthdayApi.parseUpdateResult(jsonStr);
		if (ret) {
			activity.onModifySuccess(birthday);
		} else {
			activity.onModifyFailed();
		}
	}

	@Override
	public void onFailure(Throwable throwable, int errorNo, String strMsg) {
		LogUtil.logError("ModifyBirthday onFailure strMsg=" + strMsg);
		//Session超时
        if (401 == errorNo) {
        	activity.dismissLoading();
            AppState.relogin();
        } else {
        	//修改生日失败
        	activity.onModifyFailed();
        }
	}
}
