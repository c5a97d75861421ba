/*
 * Handles the reply to a description update. The description given at construction reaches
 * onModifySuccess only when parseUpdateResult returns true; a false result or any error other than
 * 401 calls onModifyFailed. A 401 dismisses loading and calls AppState.relogin instead.
 */
package com.neusoft.ruidao.ui;

import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.net.RequestCallback;
import com.neusoft.ruidao.api.user.DescriptionApi;
import com.neusoft.ruidao.util.LogUtil;

class ModifyDescriptionCallback extends RequestCallback {

	final PersonalCardModifyDescriptionActivity activity;

	private final String description;

	ModifyDescriptionCallback(final PersonalCardModifyDescriptionActivity activity,
			final String description) {
		this.activity = activity;
		this.description = description;
	}

	@Override
	public void onSuccess(Object o) {
		String jsonStr = (String) o;
		boolean ret = DescriptionApi.parseUpdateResult(jsonStr);
		if (ret) {
			activity.onModifySuccess(description);
		} else {
			activity.onModifyFailed();
		}
	}

	@Override
	public void onFailure(Throwable throwable, int errorNo, String strMsg) {
		LogUtil.logError("ModifyDescription onFailure strMsg=" + strMsg);
		//Session超时
		if (401 == errorNo) {
			activity.dismissLoading();
			AppState.relogin();
		} else {
			//修改个人详细描述信息失败
			activity.onModifyFailed();
		}
	}
}
