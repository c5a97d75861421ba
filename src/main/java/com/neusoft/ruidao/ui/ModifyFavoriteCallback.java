/*
 * Handles the reply that loads the favorites. InterestApi.parseInterests fills the activity's
 * selectedFavorites and allFavorites lists from the JSON, and its result picks onLoadSuccess or
 * onLoadFailed.
 */
package com.neusoft.ruidao.ui;

import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.net.RequestCallback;
import com.neusoft.ruidao.api.user.InterestApi;
import com.neusoft.ruidao.util.LogUtil;

class ModifyFavoriteCallback extends RequestCallback {

	final PersonalCardModifyFavoriteActivity activity;

	ModifyFavoriteCallback(PersonalCardModifyFavoriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object o) {
		String jsonStr = (String) o;
		boolean ret = InterestApi.parseInterests(jsonStr, activity.selectedFavorites, activity.allFavorites);
		if (ret) {
			activity.onLoadSuccess();
		} else {
			activity.onLoadFailed();
		}
	}

	@Override
	public void onFailure(Throwable throwable, int errorNo, String strMsg) {
		LogUtil.logError("ModifyBirthday onFailure strMsg=" + strMsg);
		// On 401 the screen closes after relogin, and no loading indicator is dismissed here.
		if (401 == errorNo) {
			AppState.relogin();
			activity.finish();
		} else {
			activity.onLoadFailed();
		}
	}
}
