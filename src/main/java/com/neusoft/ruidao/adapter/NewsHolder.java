/*
 * Row cache for NewsListAdapter, holding its views and the url and title key last bound.
 */
package com.neusoft.ruidao.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class NewsHolder {
	final NewsListAdapter owner;

	ImageView thumb;
	TextView titleView;
	ImageView badgeIcon;
	TextView dateView;
	TextView summaryView;

	String url;

	String key;

	NewsHolder(NewsListAdapter owner) {
		this.owner = owner;
	}
}
