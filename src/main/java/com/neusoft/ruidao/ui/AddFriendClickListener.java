/*
 * Click handler for the add-friend button. It opens SearchFriendActivity from the activity held by
 * the owning FriendListView and passes no extras.
 */
package com.neusoft.ruidao.ui;

import android.content.Intent;
import android.view.View;

class AddFriendClickListener implements View.OnClickListener {
	
	final FriendListView friendView;
	
	AddFriendClickListener(final FriendListView friendView) {
		this.friendView = friendView;
	}

	@Override
	public void onClick(final View view) {
		Intent intent = new Intent(friendView.activity, SearchFriendActivity.class);
		friendView.activity.startActivity(intent);
	}
}
