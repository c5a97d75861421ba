/*
 * Opens PersonalCardActivity for a tapped contact row. The id is read from the row's view through
 * the adapter, not from position, and is passed as the userID extra.
 */
package com.neusoft.ruidao.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.neusoft.ruidao.manager.PersonalCardActivity;

class FriendItemClickListener implements AdapterView.OnItemClickListener {
	
	final FriendListView friendView;
	
	FriendItemClickListener(final FriendListView friendView) {
		this.friendView = friendView;
	}

	@Override
	public void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
		String userId = friendView.adapter.getContactId(view);
		
		Intent intent = new Intent(friendView.activity, PersonalCardActivity.class);
		// FLAG_ACTIVITY_NO_HISTORY keeps the card out of the back stack once the user leaves it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		intent.putExtra("userID", userId);
		friendView.activity.startActivity(intent);
	}
}
