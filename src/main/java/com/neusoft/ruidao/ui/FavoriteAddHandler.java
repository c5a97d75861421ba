/*
 * Receives a favorite posted from a grid tap and appends it to the activity's selected list.
 */
package com.neusoft.ruidao.ui;

import android.os.Handler;
import android.os.Message;

import com.neusoft.ruidao.model.LabelValue;

class FavoriteAddHandler extends Handler {
	final PersonalCardModifyFavoriteActivity activity;

	FavoriteAddHandler(PersonalCardModifyFavoriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Caps the selection at six: with six already selected, further taps are ignored.
		if (activity.selectedFavorites.size() >= 6) {
			return;
		}
		// Duplicates are matched by label, not by object, so a second tap on the same label is
		// dropped.
		LabelValue favorite = (LabelValue) msg.obj;
		//判断是否有相同值
		for (int i = 0; i < activity.selectedFavorites.size(); i++) {
			if (((LabelValue) activity.selectedFavorites.get(i)).label.equals(favorite.label)) {
				return;
			}
		}
		activity.selectedFavorites.add(favorite);
		activity.favoriteAdapter.setItems(activity.selectedFavorites);
		// Setting hasLoaded makes the confirm button save instead of just closing.
		activity.hasLoaded = true;
	}
}
