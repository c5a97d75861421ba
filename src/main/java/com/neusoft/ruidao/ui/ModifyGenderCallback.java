/*
 * Handles the reply to a gender update, keeping the chosen value to pass to onModifySuccess when
 * parsing succeeds. A false result or any error other than 401 calls onModifyFailed. A 401
 * dismisses loading, starts relogin and also finishes the activity.
 */
package com.neusoft.ruidao.ui;

import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.net.RequestCallback;
import com.neusoft.ruidao.api.user.GenderApi;
import com.neusoft.ruidao.util.LogUtil;

class ModifyGenderCallback extends RequestCallback {

	final PersonalCardModifyGenderActivity activity;

	private final int genderValue;

	ModifyGenderCallback(final PersonalCardModifyGenderActivity activity,
			final int newGender) {
		this.activity = activity;
		this.genderValue = newGender;
	}

	@Override
	public void onSuccess(Object o) {
		String jsonStr = (String) o;
		boolean ret = GenderApi.parseUpdateResult(jsonStr);
		if (ret) {
			activity.onModifySuccess(genderValue);
		} else {
			activity.onModifyFailed();
		}
	}

	@Override
	public void onFailure(Throwable throwable, int errorNo, String strMsg) {
		LogUtil.logError("ModifyGender onFailure strMsg=" + strMsg);
		//id过期或者异常
		if(401 == errorNo){
			activity.dismissLoading();
			AppState.relogin();
			activity.finish();
		}else{
			activity.onModifyFailed();
		}
	}
}
