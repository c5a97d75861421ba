/*
 * Receives chat callbacks and hands the work to the activity's handler as runnables, so list
 * changes happen on that handler's thread rather than in the callback. Only messages from the
 * contact currently shown become display tasks.
 */
package com.neusoft.ruidao.contact;

import com.dr.project.IM.service.Message;
import com.dr.project.IM.service.aidl.Chat;
import com.dr.project.IM.service.aidl.ChatListenerStub;

class ChatMessageListener extends ChatListenerStub {
	final IMChatWindowActivity activity;

	public ChatMessageListener(IMChatWindowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMessageReceived(Chat chat, Message message) {
		// parseBareAddress drops any resource part after the slash, so a message from any of the
		// contact's sessions matches its JID.
		String from = org.jivesoftware.smack.util.StringUtils.parseBareAddress(message.getFrom());
		if(activity.contact.getJid().equals(from)) { // 如果是当前联系人，处理消息
			activity.handler.post(new DisplayMessageTask(this, message, from));
		}
	}

	@Override
	public void onStatusChanged(String closedThreadID) {
		activity.handler.post(new PostMessageRunnable(this, closedThreadID));
	}

	@Override
	public void onChatOpened(Chat chat) {
		activity.handler.post(new EmptyTask(this));
	}

}
