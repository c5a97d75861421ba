/*
 * Handles the praise request response. A parsed success calls the activity's praise, a parse
 * failure shows the API's message, a 401 starts relogin and any other failure shows the error
 * text.
 */
package com.neusoft.ruidao.ui;

import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.net.RequestCallback;
import com.neusoft.ruidao.api.user.FavoriteCountApi;
import com.neusoft.ruidao.util.LogUtil;

class PraiseCallback extends RequestCallback {

	final PraiseClickListener owner;

	PraiseCallback(PraiseClickListener that) {
		this.owner = that;
	}

	@Override
	public void onSuccess(Object result) {
		String strResult = (String) result;
		if (FavoriteCountApi.parseFavoriteCountResponse(strResult)) {
			owner.activity.praise();
		} else {
			owner.activity
					.showErrorMessage(FavoriteCountApi.getMessage());
		}
	}

	@Override
	public void onFailure(Throwable error, int statusCode, String strMsg) {
		LogUtil.logError("requestPraise onFailure strMsg=" + strMsg);
		// Unlike the course detail callback, a 401 here leaves the activity open.
		if (statusCode == 401) {
			AppState.relogin();
		} else {
			owner.activity.showErrorMessage(strMsg);
		}
	}

}
