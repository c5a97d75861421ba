/*
 * Removes the favorite behind a clicked delete icon from the selected list and redraws the grid.
 */
package com.neusoft.ruidao.ui;

import android.view.View;

import com.neusoft.ruidao.model.LabelValue;

class FavoriteRemoveListener implements View.OnClickListener {

	final PersonalCardModifyFavoriteActivity activity;

	FavoriteRemoveListener(PersonalCardModifyFavoriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		LabelValue delFavorite = activity.favoriteAdapter.getFavoriteItem(v);
		// List.remove(Object) drops the first equal element; if none matches the list is
		// unchanged, yet hasLoaded is still set.
		activity.selectedFavorites.remove(delFavorite);
		activity.favoriteAdapter.setItems(activity.selectedFavorites);
		activity.hasLoaded = true;
	}

}
