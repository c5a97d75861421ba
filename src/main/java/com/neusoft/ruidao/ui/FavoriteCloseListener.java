/*
 * Closes the favorites editor on a click without sending the current selection.
 */
package com.neusoft.ruidao.ui;

import android.view.View;

class FavoriteCloseListener implements View.OnClickListener {

	final PersonalCardModifyFavoriteActivity activity;

	FavoriteCloseListener(PersonalCardModifyFavoriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
