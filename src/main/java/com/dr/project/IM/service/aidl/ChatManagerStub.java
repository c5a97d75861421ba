/*
 * Receiving side of the ChatManager binder protocol: a concrete subclass supplies the ChatManager
 * methods, and onTransact decodes each incoming Parcel, calls the matching method, and writes the
 * result back. asInterface is the entry point for clients, handing back the local object when
 * caller and service share a process and a ChatManagerProxy otherwise. Transaction codes and field
 * order mirror ChatManagerProxy.
 */
package com.dr.project.IM.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.dr.project.IM.service.Contact;

import java.util.List;

public abstract class ChatManagerStub extends Binder
    implements ChatManager
{

    /**
     * Registers this object under the descriptor so queryLocalInterface on it returns itself,
     * which is what lets asInterface skip the proxy in-process.
     */
    public ChatManagerStub()
    {
        attachInterface(this, "com.dr.project.IM.service.aidl.IChatManager");
    }

    /**
     * A null binder gives null. In the same process queryLocalInterface finds the stub and it is
     * returned directly, avoiding marshalling; a binder from another process yields a new
     * ChatManagerProxy on each call.
     */
    public static ChatManager asInterface(IBinder obj)
    {
        ChatManager result;
        if(obj == null)
        {
            result = null;
        } else
        {
            IInterface iIface = obj.queryLocalInterface("com.dr.project.IM.service.aidl.IChatManager");
            if(iIface != null && (iIface instanceof ChatManager))
                result = (ChatManager)iIface;
            else
                result = new ChatManagerProxy(obj);
        }
        return result;
    }

    public IBinder asBinder()
    {
        return this;
    }

    /**
     * Each case checks the token, reads arguments in the order the proxy wrote them, calls the
     * abstract method, then writes the no-exception header before any result. Exceptions thrown by
     * the method propagate out of onTransact.
     */
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException
    {
        Contact contact;
        ChatListener listener;
        Chat _result;
    	String TOKEN = "com.dr.project.IM.service.aidl.IChatManager";
        switch(code)
        {
        default:
            // Unknown codes fall back to Binder's built-in handling.
            return super.onTransact(code, data, reply, flags);

        // Replies with only the descriptor string, without the exception header the other cases
        // write.
        case 1598968902: 
            reply.writeString(TOKEN);
            return true;

        case 1: // '\001'
            data.enforceInterface(TOKEN);
            // Reads the presence int the proxy wrote; 0 means the Contact was null and no fields
            // follow.
            if(data.readInt() != 0)
                contact = (Contact)Contact.CREATOR.createFromParcel(data);
            else
                contact = null;
            listener = ChatListenerStub.asInterface(data.readStrongBinder());
            _result = openChat(contact, listener);
            reply.writeNoException();
            // A null Chat is sent as a null binder, so the proxy's ChatStub.asInterface returns
            // null.
            reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
            return true;

        case 9: // '\t'
            data.enforceInterface(TOKEN);
            List contacts = getContacts();
            reply.writeNoException();
            // writeTypedList pairs with the proxy's createTypedArrayList; a null list is written
            // as a null marker and read back as null.
            reply.writeTypedList(contacts);
            return true;

        case 3: // '\003'
            data.enforceInterface(TOKEN);
            Chat chat = ChatStub.asInterface(data.readStrongBinder());
            registerChat(chat);
            reply.writeNoException();
            return true;

        case 7: // '\007'
            data.enforceInterface(TOKEN);
            ChatEventListener eventListener = ChatEventListenerStub.asInterface(data.readStrongBinder());
            registerEventListener(eventListener);
            reply.writeNoException();
            return true;

        case 4: // '\004'
            data.enforceInterface(TOKEN);
            String group = data.readString();
            addGroup(group);
            reply.writeNoException();
            return true;

        case 2: // '\002'
            data.enforceInterface(TOKEN);
            if(data.readInt() != 0)
                contact = (Contact)Contact.CREATOR.createFromParcel(data);
            else
                contact = null;
            _result = getChat(contact);
            reply.writeNoException();
            reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
            return true;

        case 6: // '\006'
            data.enforceInterface(TOKEN);
            Chat removedChat = ChatStub.asInterface(data.readStrongBinder());
            unregisterChat(removedChat);
            reply.writeNoException();
            return true;

        case 8: // '\b'
            data.enforceInterface(TOKEN);
            ChatEventListener removedEventListener = ChatEventListenerStub.asInterface(data.readStrongBinder());
            unregisterEventListener(removedEventListener);
            reply.writeNoException();
            return true;

        case 5: // '\005'
            data.enforceInterface(TOKEN);
            String removedGroup = data.readString();
            removeGroup(removedGroup);
            reply.writeNoException();
            return true;
        }
    }
}
