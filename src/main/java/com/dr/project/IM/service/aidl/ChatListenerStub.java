/*
 * Dispatches incoming ChatListener transactions to the callbacks a subclass implements. Each case
 * checks the interface token, reads the arguments in the order ChatListenerProxy wrote them, calls
 * the callback and writes a no-exception header into the reply. Unknown codes go to
 * Binder.onTransact.
 */
package com.dr.project.IM.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.dr.project.IM.service.Message;

/**
 * Receiving side of ChatListener (the chat window). Codes must match ChatListenerProxy.
 */
public abstract class ChatListenerStub extends Binder implements ChatListener {
	/**
	 * Both sides write and check this token; changing it on one side makes enforceInterface throw
	 * on every call.
	 */
	static final String DESCRIPTOR = "com.dr.project.IM.service.aidl.IChatListener";

	public ChatListenerStub() {
		attachInterface(this, DESCRIPTOR);
	}

	/**
	 * A listener of this process resolves to itself, others are wrapped in a proxy; null gives
	 * null.
	 */
	public static ChatListener asInterface(IBinder obj) {
		if (obj == null)
			return null;
		IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
		if ((iin != null) && ((iin instanceof ChatListener)))
			return (ChatListener) iin;
		return new ChatListenerProxy(obj);
	}

	public IBinder asBinder() {
		return this;
	}

	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		switch (code) {
		// IBinder.INTERFACE_TRANSACTION, answered with the descriptor.
		case 1598968902:
			reply.writeString(DESCRIPTOR);
			return true;
		case 1:
			data.enforceInterface(DESCRIPTOR);
			// ChatStub.asInterface gives the local Chat in the same process and a proxy otherwise;
			// a null binder gives null.
			Chat chat = ChatStub.asInterface(data.readStrongBinder());
			Message message;
			// A zero flag means the proxy sent a null message.
			if (data.readInt() != 0)
				message = (Message) Message.CREATOR.createFromParcel(data);
			else
				message = null;
			onMessageReceived(chat, message);
			reply.writeNoException();
			return true;
		case 2:
			data.enforceInterface(DESCRIPTOR);
			onStatusChanged(data.readString());
			reply.writeNoException();
			return true;
		case 3:
			data.enforceInterface(DESCRIPTOR);
			onChatOpened(ChatStub.asInterface(data.readStrongBinder()));
			reply.writeNoException();
			return true;
		}
		return super.onTransact(code, data, reply, flags);
	}
}
