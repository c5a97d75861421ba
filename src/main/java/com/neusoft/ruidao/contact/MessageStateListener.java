/*
 * Listens for new chats. When a remotely created chat belongs to the contact on screen, it becomes
 * the activity's chat session, with the message listener moved onto it.
 */
package com.neusoft.ruidao.contact;

import android.os.RemoteException;

import com.dr.project.IM.service.aidl.Chat;
import com.dr.project.IM.service.aidl.ChatEventListenerStub;

class MessageStateListener extends ChatEventListenerStub {
	final IMChatWindowActivity activity;

	public MessageStateListener(IMChatWindowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void chatCreated(Chat chat, boolean createdLocally) {
		if (createdLocally)
			return;
		try {
			String roster = this.activity.contact.getJid();
			// Compares the parent path of the chat contact's jid with the on-screen contact's jid;
			// chats with other contacts are ignored.
			String participant = this.activity.parentPath(chat
					.getContact().getJid());
			if (!participant.equals(roster)) {
				return;
			}
			// The old session is set offline and detached first, so its messages no longer reach
			// the shared listener.
			if (this.activity.chatSession != null) {
				this.activity.chatSession.setOnline(false);
				this.activity.chatSession
						.unregisterListener(this.activity.messageListener);
			}
			this.activity.chatSession = chat;
			this.activity.chatSession.setOnline(true);
			this.activity.chatSession
					.registerListener(this.activity.messageListener);
			// Unregistered from the session manager only after the activity has taken it over.
			this.activity.sessionManager.unregisterChat(this.activity.chatSession);
		} catch (RemoteException e) {
		}
	}
}
