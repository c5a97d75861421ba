/*
 * Holds the views of one system message row: normalLayout with its body for plain notices, and
 * applyLayout with name, remark and accept button for friend requests.
 */
package com.neusoft.ruidao.adapter;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class SystemMessageHolder {

	TextView timeView;

	LinearLayout normalLayout;
	TextView bodyView;

	RelativeLayout applyLayout;
	TextView nameView;
	TextView remarkView;
	TextView acceptButton;
	final SystemMessageAdapter adapter;

	SystemMessageHolder(SystemMessageAdapter adapter) {
		this.adapter = adapter;
	}
}
