package com.neusoft.ruidao.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row view cache kept as the row's tag.
 */
class ThumbHolder {
	final ThumbListAdapter owner;

	ImageView thumb;
	TextView badge;
	TextView title;

	String courseId;

	ThumbHolder(ThumbListAdapter owner) {
		this.owner = owner;
	}
}
