/*
 * Per-row cache of the title and content TextViews, filled by CourseListAdapter.createItemView and
 * stored as the row tag.
 */
package com.neusoft.ruidao.course.play;

import android.widget.TextView;

class ItemViewHolder {
	
	final CourseListAdapter adapter;
	
	ItemViewHolder(CourseListAdapter adapter) {
		this.adapter = adapter;
	}
	TextView titleView;
	TextView contentView;
}
