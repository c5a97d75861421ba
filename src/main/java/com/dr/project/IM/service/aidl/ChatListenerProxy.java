/*
 * Turns each ChatListener callback into a blocking binder transaction: onMessageReceived is code
 * 1, onStatusChanged 2 and onChatOpened 3, matching the switch in ChatListenerStub.onTransact.
 * Each call writes the interface token first, then its arguments, and recycles both parcels in
 * finally even when transact throws.
 */
package com.dr.project.IM.service.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.dr.project.IM.service.Message;

/**
 * Calling side of ChatListener, built by ChatListenerStub.asInterface for a remote binder.
 */
class ChatListenerProxy implements ChatListener {
	private IBinder remote;

	ChatListenerProxy(IBinder remote) {
		this.remote = remote;
	}

	public IBinder asBinder() {
		return remote;
	}

	public void onMessageReceived(Chat chat, Message message) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(ChatListenerStub.DESCRIPTOR);
			data.writeStrongBinder(chat != null ? chat.asBinder() : null);
			// A leading 1 or 0 tells the stub whether Message fields follow, so a null message
			// arrives as null instead of being read from missing data.
			if (message != null) {
				data.writeInt(1);
				message.writeToParcel(data, 0);
			} else {
				data.writeInt(0);
			}
			remote.transact(1, data, reply, 0);
			// Rethrows on this side any exception the stub reported in the reply.
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	public void onStatusChanged(String text) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(ChatListenerStub.DESCRIPTOR);
			data.writeString(text);
			remote.transact(2, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	public void onChatOpened(Chat chat) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(ChatListenerStub.DESCRIPTOR);
			data.writeStrongBinder(chat != null ? chat.asBinder() : null);
			remote.transact(3, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
}
