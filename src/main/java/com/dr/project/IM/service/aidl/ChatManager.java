/*
 * Contract for a remote chat manager: opening or looking up a Chat per Contact, registering chats
 * and event listeners, editing groups and listing contacts. ChatManagerProxy implements it by
 * marshalling each call into a binder transaction, and ChatManagerStub implements the receiving
 * side by unmarshalling and dispatching.
 */
package com.dr.project.IM.service.aidl;

import android.os.IInterface;
import android.os.RemoteException;

import com.dr.project.IM.service.Contact;

import java.util.List;

public interface ChatManager extends IInterface
{

    public abstract Chat openChat(Contact contact, ChatListener chatlistener)
        throws RemoteException;

    public abstract List getContacts()
        throws RemoteException;

    public abstract void registerChat(Chat chat)
        throws RemoteException;

    public abstract void registerEventListener(ChatEventListener chateventlistener)
        throws RemoteException;

    public abstract void addGroup(String s)
        throws RemoteException;

    public abstract Chat getChat(Contact contact)
        throws RemoteException;

    public abstract void unregisterChat(Chat chat)
        throws RemoteException;

    public abstract void unregisterEventListener(ChatEventListener chateventlistener)
        throws RemoteException;

    public abstract void removeGroup(String s)
        throws RemoteException;
}
