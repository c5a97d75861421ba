/*
 * Sends a chat event to a listener in another process as transaction 1. It writes the interface
 * token, the chat's binder (or null) and the created flag as 1 or 0, which
 * ChatEventListenerStub.onTransact reads back in that order.
 */
package com.dr.project.IM.service.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Calling side of ChatEventListener, built by ChatEventListenerStub.asInterface for a remote
 * binder.
 */
class ChatEventListenerProxy implements ChatEventListener {
	private IBinder remote;

	ChatEventListenerProxy(IBinder remote) {
		this.remote = remote;
	}

	public IBinder asBinder() {
		return remote;
	}

	public void onChatEvent(Chat chat, boolean created) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(ChatEventListenerStub.DESCRIPTOR);
			data.writeStrongBinder(chat != null ? chat.asBinder() : null);
			data.writeInt(created ? 1 : 0);
			// Flags 0 make this a blocking call; readException then rethrows any exception the
			// receiving side wrote into the reply.
			remote.transact(1, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
}
