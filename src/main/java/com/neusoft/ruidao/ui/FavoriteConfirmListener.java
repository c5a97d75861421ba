/*
 * On confirm, saves the favorites only when hasLoaded is true, which the add handler and remove
 * listener set; otherwise the screen just closes.
 */
package com.neusoft.ruidao.ui;

import android.view.View;

class FavoriteConfirmListener implements View.OnClickListener {

	final PersonalCardModifyFavoriteActivity activity;

	FavoriteConfirmListener(PersonalCardModifyFavoriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.hasLoaded) {
			//保存兴趣爱好
			activity.saveFavorites();
		} else {
			activity.finish();
		}
	}

}
