package com.dr.project.IM.service.aidl;

import android.os.IInterface;
import android.os.RemoteException;

import com.dr.project.IM.service.Message;

/**
 * Callbacks of a chat to the window showing it. Callbacks may cross processes, so each method
 * declares RemoteException.
 */
public interface ChatListener extends IInterface {
	void onMessageReceived(Chat chat, Message message) throws RemoteException;

	void onStatusChanged(String text) throws RemoteException;

	void onChatOpened(Chat chat) throws RemoteException;
}
