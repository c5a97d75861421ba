/*
 * Handles the reply to a major update. The new major reaches onModifySuccess only on a true parse
 * result; otherwise onModifyFailed runs. Error 401 instead dismisses the loading indicator and
 * calls AppState.relogin, leaving the activity open.
 */
package com.neusoft.ruidao.ui;

import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.net.RequestCallback;
import com.neusoft.ruidao.api.user.MajorApi;
import com.neusoft.ruidao.util.LogUtil;

class ModifyMajorCallback extends RequestCallback {

	final PersonalCardModifyMajorActivity activity;

	private final String major;

	ModifyMajorCallback(final PersonalCardModifyMajorActivity activity,
			final String newMajor) {
		this.activity = activity;
		this.major = newMajor;
	}

	@Override
	public void onSuccess(Object o) {
		String jsonStr = (String) o;
		boolean ret = MajorApi.parseUpdateResult(jsonStr);
		if (ret) {
			activity.onModifySuccess(major);
		} else {
			activity.onModifyFailed();
		}
	}

	@Override
	public void onFailure(Throwable throwable, int errorNo, String strMsg) {
		LogUtil.logError("ModifyMajor onFailure strMsg=" + strMsg);
		//Session超时
		if (401 == errorNo) {
			activity.dismissLoading();
			AppState.relogin();
		} else {
			//修改专业失败
			activity.onModifyFailed();
		}
	}
}
