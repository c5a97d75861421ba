/*
 * Receiving side of the Chat binder protocol: a concrete subclass implements the Chat methods, and
 * onTransact turns each numbered transaction from ChatProxy back into a method call and writes the
 * result into the reply. asInterface lets clients, including ChatManagerProxy and ChatManagerStub,
 * convert any Chat binder into a usable Chat, local or proxied.
 */
package com.dr.project.IM.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.dr.project.IM.service.Contact;
import com.dr.project.IM.service.Message;

import java.util.List;

public abstract class ChatStub extends Binder implements Chat {
	/**
	 * Interface token; it must equal the string ChatProxy writes, or enforceInterface rejects
	 * every call.
	 */
	private static final String DESCRIPTOR = "com.dr.project.IM.service.aidl.IChat";

	/**
	 * Same-process binders resolve to the stub itself via queryLocalInterface; others get a fresh
	 * ChatProxy, and null stays null.
	 */
	public static Chat asInterface(IBinder obj) {
		if (obj == null)
			return null;
		IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
		if ((iin != null) && ((iin instanceof Chat)))
			return (Chat) iin;
		return new ChatProxy(obj);
	}

	/**
	 * Attaching under DESCRIPTOR is what makes queryLocalInterface in asInterface find this
	 * object.
	 */
	public ChatStub() {
		attachInterface(this, DESCRIPTOR);
	}

	public IBinder asBinder() {
		return this;
	}

	/**
	 * Each case validates the token, reads arguments in the proxy's write order, calls the method,
	 * then writes the no-exception header followed by any result; exceptions from the method
	 * escape onTransact.
	 */
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		Message message;
		switch (code) {
		// Replies with the descriptor string alone, without an exception header.
		case 1598968902:
			reply.writeString(DESCRIPTOR);

			return true;
		case 1:
			data.enforceInterface(DESCRIPTOR);
			// Presence flag from ChatProxy: nonzero means Message fields follow.
			if (data.readInt() != 0)
				message = (Message) Message.CREATOR.createFromParcel(data);
			else {
				message = null;
			}
			int sendResult = sendMessage(message);
			reply.writeNoException();
			reply.writeInt(sendResult);

			return true;
		case 2:
			data.enforceInterface(DESCRIPTOR);
			Contact contact = getContact();
			reply.writeNoException();
			// Writes 1 and the Contact, or 0 for null, matching the flag check in
			// ChatProxy.getContact.
			if (contact != null) {
				reply.writeInt(1);
				contact.writeToParcel(reply, 1);
			} else {
				reply.writeInt(0);
			}

			return true;
		case 3:
			data.enforceInterface(DESCRIPTOR);
			ChatListener listener = ChatListenerStub.asInterface(data
					.readStrongBinder());
			registerListener(listener);
			reply.writeNoException();

			return true;
		case 4:
			data.enforceInterface(DESCRIPTOR);
			ChatListener removedListener = ChatListenerStub.asInterface(data
					.readStrongBinder());
			unregisterListener(removedListener);
			reply.writeNoException();

			return true;
		case 5:
			data.enforceInterface(DESCRIPTOR);
			ChatListener typingListener = ChatListenerStub.asInterface(data
					.readStrongBinder());
			registerTypingListener(typingListener);
			reply.writeNoException();

			return true;
		case 6:
			data.enforceInterface(DESCRIPTOR);
			ChatListener removedTypingListener = ChatListenerStub.asInterface(data
					.readStrongBinder());
			unregisterTypingListener(removedTypingListener);
			reply.writeNoException();

			return true;
		case 7:
			data.enforceInterface(DESCRIPTOR);
			String name = getName();
			reply.writeNoException();
			reply.writeString(name);

			return true;
		case 8:
			data.enforceInterface(DESCRIPTOR);
			// Any nonzero int is true, matching ChatProxy sending 1 or 0.
			boolean online = data.readInt() != 0;
			setOnline(online);
			reply.writeNoException();

			return true;
		case 9:
			data.enforceInterface(DESCRIPTOR);
			boolean notifyEnabled = isNotifyEnabled();
			reply.writeNoException();
			reply.writeInt((notifyEnabled ? 1 : 0));

			return true;
		case 10:
			data.enforceInterface(DESCRIPTOR);
			int unreadCount = getUnreadCount();
			reply.writeNoException();
			reply.writeInt(unreadCount);

			return true;
		case 11:
			data.enforceInterface(DESCRIPTOR);
			String newName = data.readString();
			setName(newName);
			reply.writeNoException();

			return true;
		case 12:
			data.enforceInterface(DESCRIPTOR);
			List messages = getMessages();
			reply.writeNoException();
			// Pairs with createTypedArrayList in ChatProxy.getMessages; a null list is written as
			// a null marker.
			reply.writeTypedList(messages);

			return true;
		case 13:
			data.enforceInterface(DESCRIPTOR);
			clearHistory();
			reply.writeNoException();

			return true;
		case 14:
			data.enforceInterface(DESCRIPTOR);
			disconnect();
			reply.writeNoException();

			return true;
		case 15:
			data.enforceInterface(DESCRIPTOR);
			String signature = getSignature();
			reply.writeNoException();
			reply.writeString(signature);

			return true;
		case 16:
			data.enforceInterface(DESCRIPTOR);
			String lastError = getLastError();
			reply.writeNoException();
			reply.writeString(lastError);

			return true;
		case 17:
			data.enforceInterface(DESCRIPTOR);
			boolean enabled = data.readInt() != 0;
			setNotifyEnabled(enabled);
			reply.writeNoException();

			return true;
		case 18:
			data.enforceInterface(DESCRIPTOR);
			String displayName = getDisplayName();
			reply.writeNoException();
			reply.writeString(displayName);
			return true;
		}

		// Codes with no case fall back to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}
}
