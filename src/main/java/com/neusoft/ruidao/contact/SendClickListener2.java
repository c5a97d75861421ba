/*
 * Sends the text currently in the activity's input field when clicked.
 */
package com.neusoft.ruidao.contact;

import android.view.View;

class SendClickListener2 implements View.OnClickListener {
	final IMChatWindowActivity activity;

	SendClickListener2(IMChatWindowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Any text, empty included, is handed to sendText as is.
		String text = this.activity.inputEdit.getText().toString();
		this.activity.sendText(text);
	}
}
