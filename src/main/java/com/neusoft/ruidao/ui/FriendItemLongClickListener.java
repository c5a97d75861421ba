/*
 * A long press on a contact row reads that row's id and label from its view and opens the delete
 * popup for that contact.
 */
package com.neusoft.ruidao.ui;

import android.view.View;
import android.widget.AdapterView;

class FriendItemLongClickListener implements AdapterView.OnItemLongClickListener {
	
	final FriendListView friendView;
	
	FriendItemLongClickListener(final FriendListView friendView) {
		this.friendView = friendView;
	}

	@Override
	public boolean onItemLongClick(final AdapterView parent, final View view, final int position, final long id) {
		String userId = friendView.adapter.getContactId(view);
		String userJid = friendView.adapter.getContactLabel(view);
		
		friendView.showDeletePopup(userId, userJid);
		
		// Returning true consumes the long press, so the item click listener does not also open
		// the personal card.
		return true;
	}
}
