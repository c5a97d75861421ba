package com.neusoft.ruidao.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row view cache kept as the row's tag. url holds the course id.
 */
class ThumbHolder {
	final ThumbListAdapter owner;

	ImageView thumb;
	TextView badge;
	TextView title;

	String url;

	ThumbHolder(ThumbListAdapter owner) {
		this.owner = owner;
	}
}
