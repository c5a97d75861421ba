/*
 * Switches CommunionFragment between its message and friend tabs when a tab is clicked.
 */
package com.neusoft.ruidao.ui;

import android.view.View;
import android.widget.TextView;

class TabClickListener implements View.OnClickListener {

	final CommunionFragment activity;

	TabClickListener(CommunionFragment fragment) {
		this.activity = fragment;
	}

	@Override
	public void onClick(View v) {
		TextView v1 = (TextView)v;

		String tag = (String) v1.getTag();
		// A click on the current tab does nothing. Otherwise the other tab is styled unselected,
		// the matching page is shown, the clicked tab is styled selected and currentTag is
		// updated. A tag other than the two names still restyles the tabs and updates currentTag,
		// but leaves the page unchanged.
		if (!tag.equals(activity.currentTag)) {
			if (tag.equals("message")) {
				activity.setTabUnselected(activity.friendTab);
				activity.showMessageTab();
			} else if (tag.equals("friend")) {
				activity.setTabUnselected(activity.messageTab);
				activity.showFriendTab();
			}
			activity.setTabSelected(v1);
			activity.currentTag = tag;
		}
	}
}
