package com.dr.project.IM;

import android.os.RemoteException;

import com.dr.project.IM.service.Contact;
import com.dr.project.IM.service.aidl.Chat;
import com.dr.project.IM.service.aidl.ChatEventListener;
import com.dr.project.IM.service.aidl.ChatListener;
import com.dr.project.IM.service.aidl.ChatManagerStub;
import com.neusoft.ruidao.manager.AppState;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The chat sessions of the IM service, one per bare jid. A message from a jid without a session
 * creates one and tells the event listeners (created by the other side). unregisterChat drops a
 * session from the lookup (the window that shows it keeps it); the next message of that jid then
 * makes a new session. Groups are the jids whose chat window has loaded a conversation
 * (getContacts lists them).
 */
class ChatSessionManager extends ChatManagerStub {

	final IMService service;
	private final Map<String, ChatSession> chats = new HashMap<String, ChatSession>();
	private final List<ChatEventListener> eventListeners = new CopyOnWriteArrayList<ChatEventListener>();
	private final Set<String> groups = new LinkedHashSet<String>();

	ChatSessionManager(IMService service) {
		this.service = service;
	}

	@Override
	public Chat openChat(Contact contact, ChatListener listener) throws RemoteException {
		ChatSession chat;
		boolean created = false;
		synchronized (this) {
			String jid = StringUtils.parseBareAddress(contact.getJid());
			chat = chats.get(jid);
			if (chat == null) {
				chat = new ChatSession(this, contact);
				chats.put(jid, chat);
				created = true;
			}
		}
		if (created)
			fireChatEvent(chat, true);
		if (listener != null) {
			chat.registerListener(listener);
			listener.onChatOpened(chat);
		}
		return chat;
	}

	@Override
	public synchronized List getContacts() {
		List<Contact> contacts = new ArrayList<Contact>();
		for (String jid : groups) {
			contacts.add(contactFor(jid));
		}
		return contacts;
	}

	@Override
	public synchronized void registerChat(Chat chat) throws RemoteException {
		if (chat instanceof ChatSession) {
			chats.put(StringUtils.parseBareAddress(chat.getContact().getJid()), (ChatSession) chat);
		}
	}

	@Override
	public void registerEventListener(ChatEventListener listener) {
		if (listener != null)
			eventListeners.add(listener);
	}

	@Override
	public synchronized void addGroup(String jid) {
		groups.add(StringUtils.parseBareAddress(jid));
	}

	@Override
	public synchronized Chat getChat(Contact contact) {
		return chats.get(StringUtils.parseBareAddress(contact.getJid()));
	}

	@Override
	public synchronized void unregisterChat(Chat chat) throws RemoteException {
		String jid = StringUtils.parseBareAddress(chat.getContact().getJid());
		if (chats.get(jid) == chat) {
			chats.remove(jid);
		}
	}

	@Override
	public void unregisterEventListener(ChatEventListener listener) {
		eventListeners.remove(listener);
	}

	@Override
	public synchronized void removeGroup(String jid) {
		groups.remove(StringUtils.parseBareAddress(jid));
	}

	/** A chat or error message from the connection. */
	void onMessage(Message packet) {
		String jid = StringUtils.parseBareAddress(packet.getFrom());
		ChatSession chat;
		boolean created = false;
		synchronized (this) {
			chat = chats.get(jid);
			if (chat == null) {
				chat = new ChatSession(this, contactFor(jid));
				chats.put(jid, chat);
				created = true;
			}
		}
		if (created)
			fireChatEvent(chat, false);
		chat.receive(packet);
	}

	/** The friend of that jid, or a new contact when it is not a friend. */
	private Contact contactFor(String jid) {
		String id = StringUtils.parseName(jid);
		Contact contact = AppState.getContact(id);
		if (contact == null) {
			contact = new Contact(id, jid);
		}
		return contact;
	}

	private void fireChatEvent(Chat chat, boolean createdLocally) {
		for (ChatEventListener l : eventListeners) {
			try {
				l.onChatEvent(chat, createdLocally);
			} catch (RemoteException e) {
				eventListeners.remove(l);
			}
		}
	}
}
