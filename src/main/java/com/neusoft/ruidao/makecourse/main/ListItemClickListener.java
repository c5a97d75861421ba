/*
 * Handles a tap on a list item by calling onListImageItemOnClick, but only when the tapped
 * position differs from the thumbnail adapter's current selection, so reselecting an item does
 * nothing.
 */
package com.neusoft.ruidao.makecourse.main;

import android.view.View;
import android.widget.AdapterView;

/**
 * 录音片段选择监听类
 */
class ListItemClickListener implements AdapterView.OnItemClickListener {
	final CourseMakeActivity activity;

	ListItemClickListener(CourseMakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		if (activity.thumbnailAdapter.getSelectedPosition() != position) {
			activity.onListImageItemOnClick(position);
		}
	}

}
