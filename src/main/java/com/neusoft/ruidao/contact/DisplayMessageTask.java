package com.neusoft.ruidao.contact;

import com.dr.project.IM.service.Message;

import java.util.Date;

/**
 * Appends a received message to the chat window's list and refreshes its adapter. Error messages
 * go in as type 0, and other messages with a body go in as type 1.
 */
class DisplayMessageTask implements Runnable {
	final ChatMessageListener owner;
	private final String peerName;
	private final Message message;

	DisplayMessageTask(ChatMessageListener owner, Message message, String peerName) {
		this.owner = owner;
		this.message = message;
		this.peerName = peerName;
	}

	@Override
	public void run() {
		// Error messages are added even when the body is null; the null check below applies only
		// to normal messages.
		if (message.getType() == Message.MSG_TYPE_ERROR) {
			owner.activity.messages.add(new ChatItem(owner.activity, peerName,
					owner.activity.contact.getName(), message.getBody(), 0, message
							.getTimestamp()));
			owner.activity.adapter.notifyDataSetChanged();
		} else {
			if (message.getBody() != null) {
				ChatItem chatMessageItem = null;
				// The last list entry is cast to ChatItem, so the list must hold only ChatItem
				// objects.
				if (owner.activity.messages.size() != 0) {
					chatMessageItem = (ChatItem) owner.activity.messages.get(
							owner.activity.messages.size() - 1);
				}
				if (chatMessageItem != null) {
					// Counts whole minutes since the last item's time, measured against the device
					// clock and not the message timestamp: 4 min 30 s gives 4 and shows the label,
					// while 2 min 59 s gives 2 and does not.
					long interval = (new Date().getTime() - chatMessageItem.getTime().getTime()) / (60 * 1000);
					boolean showCurrentTimeInLabel = interval >= 3 ? true : false;
					owner.activity.messages.add(new ChatItem(owner.activity, peerName,
							owner.activity.contact.getName(), message.getBody(), 1,
							message.getTimestamp(), showCurrentTimeInLabel));
				} else if (message.getBody() != null) {
					owner.activity.messages.add(new ChatItem(owner.activity, peerName,
							owner.activity.contact.getName(), message.getBody(), 1,
							message.getTimestamp()));
				}
				owner.activity.adapter.notifyDataSetChanged();
			}
		}
	}
}
