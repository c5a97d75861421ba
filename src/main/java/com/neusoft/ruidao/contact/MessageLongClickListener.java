/*
 * Opens the message popup for a long-pressed row, using the sender string, position and status
 * stored in the row's holder.
 */
package com.neusoft.ruidao.contact;

import android.view.View;

class MessageLongClickListener implements View.OnLongClickListener {
	final IMChatWindowActivity activity;

	MessageLongClickListener(IMChatWindowActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View view) {
		this.activity.showPopup(this.activity.adapter.getItemKey(view),
				this.activity.adapter.getItemPosition(view),
				this.activity.adapter.getItemType(view) == 0);
		// Returning false reports the long click as not consumed.
		return false;
	}
}
