/*
 * Network listener tied to the chat activity; its network-change callback takes no action.
 */
package com.neusoft.ruidao.contact;

import com.neusoft.ruidao.filecache.NetworkListener;

class ChatStateListener implements NetworkListener {
	final IMChatWindowActivity activity;

	ChatStateListener(IMChatWindowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onNetworkChanged(boolean state) {
	}
}
