/*
 * Row cache for RankingListAdapter: medal icon, rank, name and score views.
 */
package com.neusoft.ruidao.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class RankingHolder {
	final RankingListAdapter owner;

	ImageView rankIcon;
	TextView rankView;
	TextView nameView;
	TextView scoreView;

	RankingHolder(RankingListAdapter owner) {
		this.owner = owner;
	}
}
