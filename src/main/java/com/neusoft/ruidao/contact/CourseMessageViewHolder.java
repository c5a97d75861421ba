/*
 * Caches the views of one course message row and its viewType (1 for self, 2 for others), so
 * recycled rows can be matched and refilled.
 */
package com.neusoft.ruidao.contact;

import android.widget.ImageView;
import android.widget.TextView;

class CourseMessageViewHolder {
	final CourseMessageAdapter adapter;
	int viewType;
	TextView titleView;
	TextView nameView;
	TextView contentView;
	TextView timeView;
	ImageView avatarView;

	CourseMessageViewHolder(CourseMessageAdapter adapter) {
		this.adapter = adapter;

		titleView = null;
		nameView=null;
		contentView = null;
		timeView = null;
		avatarView = null;
	}
}
