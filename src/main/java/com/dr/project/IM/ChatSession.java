/*
 * Keeps one conversation with one contact over the shared XMPP connection. sendMessage turns a
 * Message into a Smack chat packet stamped with this session's thread id. It returns 1, or 0 with
 * lastError set. The connection's listener calls receive: a packet without a body only reports a
 * chat state to typingListeners, and one with a body is saved, counted, sent to listeners and
 * pushed to IMServiceManager. setOnline, called while a window shows the chat, decides whether
 * incoming messages count as unread.
 */
package com.dr.project.IM;

import android.os.RemoteException;

import com.dr.project.IM.service.Contact;
import com.dr.project.IM.service.IMServiceStub;
import com.dr.project.IM.service.Message;
import com.dr.project.IM.service.aidl.ChatListener;
import com.dr.project.IM.service.aidl.ChatStub;
import com.neusoft.ruidao.contact.IMChatWindowActivity;
import com.neusoft.ruidao.filecache.StoragePaths;
import com.neusoft.ruidao.manager.IMServiceManager;

import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One chat with one contact. Its messages are the contact's history file (the format of
 * IMChatWindowActivity, which saves the sent ones and deletes from it): every received message is
 * appended to it and reported to IMServiceManager, as unread while no window shows the chat.
 */
class ChatSession extends ChatStub {

	private static final String CHAT_STATES_NS = "http://jabber.org/protocol/chatstates";

	private final ChatSessionManager manager;
	private final Contact contact;
	/**
	 * Made once per session: getSignature returns it and every outgoing packet carries it, so a
	 * session created again for the same jid gets a new thread.
	 */
	private final String thread = Packet.nextID();
	private final List<ChatListener> listeners = new CopyOnWriteArrayList<ChatListener>();
	private final List<ChatListener> typingListeners = new CopyOnWriteArrayList<ChatListener>();
	/**
	 * Written by setOnline from the binder and read by receive on the connection thread, so it is
	 * volatile rather than guarded by this.
	 */
	private volatile boolean open;
	private volatile boolean notifyEnabled = true;
	/**
	 * Guarded by this: receive increments it and setOnline(true) resets it.
	 */
	private int unreadCount;
	private String lastError;

	ChatSession(ChatSessionManager manager, Contact contact) {
		this.manager = manager;
		this.contact = contact;
	}

	@Override
	public int sendMessage(Message message) {
		IMServiceStub connection = manager.service.connection;
		// A return of 0 means nothing was sent, and lastError says why.
		if (message == null || connection == null || !connection.isLoggedIn()) {
			lastError = "not connected";
			return 0;
		}
		org.jivesoftware.smack.packet.Message packet = new org.jivesoftware.smack.packet.Message(
				contact.getJid(), org.jivesoftware.smack.packet.Message.Type.chat);
		packet.setThread(thread);
		packet.setBody(message.getBody());
		try {
			connection.getConnection().sendPacket(packet);
		} catch (IllegalStateException e) {
			lastError = e.getMessage();
			return 0;
		}
		// Marks the caller's message as sent only after sendPacket returned without throwing.
		message.setStatus(1);
		return 1;
	}

	@Override
	public Contact getContact() {
		return contact;
	}

	@Override
	public void registerListener(ChatListener listener) {
		if (listener != null && !listeners.contains(listener))
			listeners.add(listener);
	}

	@Override
	public void unregisterListener(ChatListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void registerTypingListener(ChatListener listener) {
		if (listener != null && !typingListeners.contains(listener))
			typingListeners.add(listener);
	}

	@Override
	public void unregisterTypingListener(ChatListener listener) {
		typingListeners.remove(listener);
	}

	@Override
	public String getName() {
		return contact.getName();
	}

	@Override
	public void setOnline(boolean online) {
		open = online;
		// Going offline keeps the count; only showing the chat clears it.
		if (online) {
			synchronized (this) {
				unreadCount = 0;
			}
		}
	}

	@Override
	public boolean isNotifyEnabled() {
		return notifyEnabled;
	}

	@Override
	public synchronized int getUnreadCount() {
		return unreadCount;
	}

	@Override
	public void setName(String name) {
		contact.setName(name);
	}

	@Override
	public List getMessages() {
		return IMChatWindowActivity.readHistory(historyFile());
	}

	@Override
	public void clearHistory() {
		historyFile().delete();
	}

	private File historyFile() {
		return new File(StoragePaths.getChatMessagePath(manager.service),
				StringUtils.parseBareAddress(contact.getJid()));
	}

	@Override
	public void disconnect() throws RemoteException {
		// The manager removes the mapping only if it still points to this session, so the next
		// message from the jid builds a new session rather than reaching these listeners.
		manager.unregisterChat(this);
		listeners.clear();
		typingListeners.clear();
	}

	@Override
	public String getSignature() {
		return thread;
	}

	@Override
	public String getLastError() {
		return lastError;
	}

	@Override
	public void setNotifyEnabled(boolean enabled) {
		notifyEnabled = enabled;
	}

	@Override
	public String getDisplayName() {
		return contact.getDisplayName() != null ? contact.getDisplayName() : contact.getName();
	}

	/** A chat or error message of the other side. */
	void receive(org.jivesoftware.smack.packet.Message packet) {
		// A packet without a body carries at most a chat state such as "composing", which reaches
		// only the typing listeners and is never saved.
		if (packet.getBody() == null) {
			PacketExtension state = packet.getExtension(CHAT_STATES_NS);
			if (state != null) {
				for (ChatListener l : typingListeners) {
					try {
						l.onStatusChanged(state.getElementName());
					} catch (RemoteException e) {
						// A RemoteException means the listener's process is gone; the
						// copy-on-write list lets it be removed while the loop runs over a
						// snapshot.
						typingListeners.remove(l);
					}
				}
			}
			return;
		}
		// Error packets are still saved and delivered, marked as MSG_TYPE_ERROR.
		int type = packet.getType() == org.jivesoftware.smack.packet.Message.Type.error ? Message.MSG_TYPE_ERROR : Message.MSG_TYPE_CHAT;
		Message message = new Message(packet.getTo(), type);
		message.setFrom(packet.getFrom());
		message.setBody(packet.getBody());
		message.setStatus(1);
		IMChatWindowActivity.saveMessage(manager.service, message,
				StringUtils.parseBareAddress(packet.getFrom()));
		// Decided once, so the unread count and the notify flag below agree for this message.
		boolean unread = !open;
		if (unread) {
			synchronized (this) {
				unreadCount++;
			}
		}
		for (ChatListener l : listeners) {
			try {
				l.onMessageReceived(this, message);
			} catch (RemoteException e) {
				listeners.remove(l);
			}
		}
		Date time = message.getTimestamp();
		contact.updateLastActive(time);
		contact.lastMessageTime = time;
		contact.lastMessage = message.getBody();
		// A notification is asked for only when the message is unread and notifications are
		// enabled.
		IMServiceManager.getInstance().updateContact(contact, time, unread && notifyEnabled);
	}
}
