/*
 * Long-press handler for conversation rows: reads the row's contact id and label from the adapter,
 * opens the delete popup and returns true to consume the press.
 */
package com.neusoft.ruidao.ui;

import android.view.View;

/** 删除会话 */
class MessageLongClickListener implements View.OnLongClickListener {

	MessageLongClickListener(CommunionMessageView activity) {
		this.activity = activity;
	}

	final CommunionMessageView activity;

	public boolean onLongClick(View v) {
		String uid = activity.messageAdapter.getContactId(v);
		String title = activity.messageAdapter.getContactLabel(v);
		activity.showDeletePopup(uid, title);
		return true;
	}

}
