package com.dr.project.IM.service.aidl;

import android.os.IInterface;
import android.os.RemoteException;

import com.dr.project.IM.service.Contact;
import com.dr.project.IM.service.Message;

import java.util.List;

/**
 * One chat session with one contact. ChatStub maps each method to a fixed transaction code and
 * ChatProxy sends the same codes.
 */
public interface Chat extends IInterface {

	/** Sends the message; returns 0 when it could not be sent. */
	int sendMessage(Message message) throws RemoteException;

	Contact getContact() throws RemoteException;

	/** The listener receives the messages of this chat. */
	void registerListener(ChatListener listener) throws RemoteException;

	void unregisterListener(ChatListener listener) throws RemoteException;

	/** The listener receives the chat states (typing) of the other side. */
	void registerTypingListener(ChatListener listener) throws RemoteException;

	void unregisterTypingListener(ChatListener listener) throws RemoteException;

	String getName() throws RemoteException;

	/** True while a window shows this chat: its messages then count as read. */
	void setOnline(boolean online) throws RemoteException;

	boolean isNotifyEnabled() throws RemoteException;

	int getUnreadCount() throws RemoteException;

	void setName(String name) throws RemoteException;

	/** The messages sent and received since the chat was created. */
	List getMessages() throws RemoteException;

	void clearHistory() throws RemoteException;

	void disconnect() throws RemoteException;

	String getSignature() throws RemoteException;

	String getLastError() throws RemoteException;

	void setNotifyEnabled(boolean enabled) throws RemoteException;

	String getDisplayName() throws RemoteException;
}
