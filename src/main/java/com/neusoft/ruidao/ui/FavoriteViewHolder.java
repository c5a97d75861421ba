/*
 * Holds one grid item's views and the favorite currently bound to it; deleteIcon is set only for
 * items built with a delete icon.
 */
package com.neusoft.ruidao.ui;

import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.ruidao.model.LabelValue;

class FavoriteViewHolder {
	final FavoriteListAdapter adapter;

	FavoriteViewHolder(FavoriteListAdapter adapter) {
		this.adapter = adapter;
	}

	LabelValue favorite;

	TextView nameText;

	ImageView deleteIcon;
}
