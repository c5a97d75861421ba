/*
 * Holds the views of one paper row and the CourseRule bound to it. The analyse button's tag points
 * back here for its click listener.
 */
package com.neusoft.ruidao.adapter;

import android.view.View;
import android.widget.TextView;

import com.neusoft.ruidao.model.CourseRule;

class PaperHolder {

	TextView titleView;
	TextView analyseButton;
	TextView infoView;

	View itemView;
	CourseRule paper;
	 final PaperListAdapter adapter;

	 PaperHolder(PaperListAdapter adapter) {
	 this.adapter = adapter;
	 }
}
