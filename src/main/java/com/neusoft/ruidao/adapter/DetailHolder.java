/*
 * Per-row cache of a DetailListAdapter row: its looked-up views plus the key and label last bound,
 * kept as the row's tag.
 */
package com.neusoft.ruidao.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class DetailHolder {
	final DetailListAdapter owner;

	ImageView icon;
	TextView titleView;
	TextView summaryView;
	TextView dateView;
	TextView authorView;
	TextView countView;
	TextView scoreView;
	TextView noteView;

	String key;
	String label;

	View root;

	DetailHolder(DetailListAdapter owner) {
		this.owner = owner;
	}
}
