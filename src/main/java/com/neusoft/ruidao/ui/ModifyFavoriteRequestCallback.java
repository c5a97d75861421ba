/*
 * Handles the reply to saving the favorites. A true parse result calls onModifySuccess, while a
 * false one or any error other than 401 calls onModifyFailed. A 401 dismisses the loading
 * indicator and starts relogin without calling either.
 */
package com.neusoft.ruidao.ui;

import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.net.RequestCallback;
import com.neusoft.ruidao.api.user.InterestApi2;
import com.neusoft.ruidao.util.LogUtil;

class ModifyFavoriteRequestCallback extends RequestCallback {

	final PersonalCardModifyFavoriteActivity activity;

	ModifyFavoriteRequestCallback(PersonalCardModifyFavoriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object o) {
		String jsonStr = (String) o;
		boolean ret = InterestApi2.parseInterestResult(jsonStr);
		if (ret) {
			activity.onModifySuccess();
		} else {
			activity.onModifyFailed();
		}
	}

	@Override
	public void onFailure(Throwable throwable, int errorNo, String strMsg) {
		LogUtil.logError("ModifyFavorite onFailure strMsg=" + strMsg);
		//Session超时
		if (401 == errorNo) {
			activity.dismissLoading();
			AppState.relogin();
		} else {
			//修改失败
			activity.onModifyFailed();
		}
	}
}
