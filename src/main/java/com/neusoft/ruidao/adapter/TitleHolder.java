/*
 * Row cache for TitleListAdapter: row, title and subtitle views plus the bound email and phone.
 */
package com.neusoft.ruidao.adapter;

import android.view.View;
import android.widget.TextView;

class TitleHolder {
	final TitleListAdapter owner;

	View root;
	TextView titleView;
	TextView subtitleView;

	String key;

	String name;

	TitleHolder(TitleListAdapter owner) {
		this.owner = owner;
	}
}
