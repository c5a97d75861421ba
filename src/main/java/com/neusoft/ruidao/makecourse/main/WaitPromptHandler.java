/*
 * Copies the owner's text into timeView on each message, on this handler's Looper thread.
 */
package com.neusoft.ruidao.makecourse.main;

import android.os.Handler;
import android.os.Message;

class WaitPromptHandler extends Handler {

	final WaitPromptLayout owner;
	
	WaitPromptHandler(WaitPromptLayout owner) {
		this.owner= owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		owner.timeView.setText(owner.text);
	}
	
}
