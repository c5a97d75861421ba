package com.dr.project.IM.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Receiving side of ChatEventListener. Subclasses implement chatCreated, which onChatEvent hands
 * each event to. Codes must match ChatEventListenerProxy.
 */
public abstract class ChatEventListenerStub extends Binder implements ChatEventListener {
	static final String DESCRIPTOR = "com.dr.project.IM.service.aidl.IChatEventListener";

	public ChatEventListenerStub() {
		attachInterface(this, DESCRIPTOR);
	}

	public static ChatEventListener asInterface(IBinder obj) {
		if (obj == null)
			return null;
		IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
		if ((iin != null) && ((iin instanceof ChatEventListener)))
			return (ChatEventListener) iin;
		return new ChatEventListenerProxy(obj);
	}

	public IBinder asBinder() {
		return this;
	}

	/**
	 * A chat was created, by this side (createdLocally) or by a message of the other side.
	 */
	public abstract void chatCreated(Chat chat, boolean createdLocally) throws RemoteException;

	public void onChatEvent(Chat chat, boolean created) throws RemoteException {
		chatCreated(chat, created);
	}

	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		switch (code) {
		case 1598968902:
			reply.writeString(DESCRIPTOR);
			return true;
		case 1:
			data.enforceInterface(DESCRIPTOR);
			Chat chat = ChatStub.asInterface(data.readStrongBinder());
			boolean created = data.readInt() != 0;
			onChatEvent(chat, created);
			reply.writeNoException();
			return true;
		}
		return super.onTransact(code, data, reply, flags);
	}
}
