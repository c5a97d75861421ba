/*
 * Client-side implementation of ChatManager that turns each method call into a binder transaction
 * on a remote IBinder. Every method follows the same sequence: obtain two pooled Parcels, write
 * the interface token and arguments, call transact with a method-specific code, rethrow any remote
 * exception via readException, read the result, and recycle both Parcels in a finally block. The
 * codes and the order of written values must match the switch in ChatManagerStub.onTransact
 * exactly, or the other side reads the wrong fields. Chats and listeners travel as binders, not as
 * flattened fields.
 */
package com.dr.project.IM.service.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.dr.project.IM.service.Contact;

import java.util.List;

/**
 * Package-private; callers reach it through ChatManagerStub.asInterface, which creates one only
 * when the binder is not a local ChatManager.
 */
class ChatManagerProxy
    implements ChatManager
{

    ChatManagerProxy(IBinder remote)
    {
        this.remote = remote;
    }

    /**
     * Sends code 1; the reply holds a binder that ChatStub.asInterface turns into a Chat, or null
     * when the service returned no chat.
     */
    public Chat openChat(Contact contact, ChatListener listener)
        throws RemoteException
    {
        Parcel data;
        Parcel reply;
        data = Parcel.obtain();
        reply = Parcel.obtain();
        Chat _result;
        try
        {
            // The stub's enforceInterface checks this token first, so it must be the same
            // descriptor string the stub attaches.
            data.writeInterfaceToken("com.dr.project.IM.service.aidl.IChatManager");
            // A leading 1 or 0 tells the stub whether Contact fields follow, letting null cross
            // the boundary; the stub reads this int before parsing.
            if(contact != null)
            {
                data.writeInt(1);
                contact.writeToParcel(data, 0);
            } else
            {
                data.writeInt(0);
            }
            IBinder binder;
            // A null listener is written as a null binder, which the stub turns back into a null
            // ChatListener.
            if(listener != null)
            {
                binder = listener.asBinder();
            } else
            {
                binder = null;
            }
            data.writeStrongBinder(binder);
            // Flag 0 makes this a blocking two-way call, so reply is filled before transact
            // returns.
            remote.transact(1, data, reply, 0);
            // Rethrows an exception the stub recorded in the reply; it must come before reading
            // any result because the exception header precedes it.
            reply.readException();
            _result = ChatStub.asInterface(reply.readStrongBinder());
        }
        finally
        {
            // Runs even when transact or readException throws, returning both Parcels to the pool.
            reply.recycle();
            data.recycle();
        }
        return _result;
    }

    /**
     * Code 9; the reply is a typed list that Contact.CREATOR rebuilds element by element.
     */
    public List getContacts()
        throws RemoteException
    {
        Parcel data;
        Parcel reply;
        data = Parcel.obtain();
        reply = Parcel.obtain();
        List _result;
        try
        {
            data.writeInterfaceToken("com.dr.project.IM.service.aidl.IChatManager");
            remote.transact(9, data, reply, 0);
            reply.readException();
            _result = reply.createTypedArrayList(Contact.CREATOR);
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
        return _result;
    }

    /**
     * Code 3; passes the chat's binder rather than its data, so the service gets a reference to
     * the same object.
     */
    public void registerChat(Chat chat)
        throws RemoteException
    {
        Parcel data;
        Parcel reply;
        data = Parcel.obtain();
        reply = Parcel.obtain();
        IBinder binder;
        try
        {
            data.writeInterfaceToken("com.dr.project.IM.service.aidl.IChatManager");
            if(chat != null)
            {
                binder = chat.asBinder();
            } else
            {
                binder = null;
            }
            data.writeStrongBinder(binder);
            remote.transact(3, data, reply, 0);
            reply.readException();
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 7, paired with code 8 in unregisterEventListener; the listener crosses as a binder.
     */
    public void registerEventListener(ChatEventListener listener)
        throws RemoteException
    {
        Parcel data;
        Parcel reply;
        data = Parcel.obtain();
        reply = Parcel.obtain();
        IBinder binder;
        try
        {
            data.writeInterfaceToken("com.dr.project.IM.service.aidl.IChatManager");
            if(listener != null)
            {
                binder = listener.asBinder();
            } else
            {
                binder = null;
            }
            data.writeStrongBinder(binder);
            remote.transact(7, data, reply, 0);
            reply.readException();
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 4; the group name is written as a plain string, null included.
     */
    public void addGroup(String group)
        throws RemoteException
    {
        Parcel data;
        Parcel reply;
        data = Parcel.obtain();
        reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken("com.dr.project.IM.service.aidl.IChatManager");
            data.writeString(group);
            remote.transact(4, data, reply, 0);
            reply.readException();
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Returns the wrapped remote binder, so passing this proxy on to another call sends the
     * original service binder.
     */
    public IBinder asBinder()
    {
        return remote;
    }

    /**
     * Same Contact encoding as openChat, but with code 2 and no listener.
     */
    public Chat getChat(Contact contact)
        throws RemoteException
    {
        Parcel data;
        Parcel reply;
        data = Parcel.obtain();
        reply = Parcel.obtain();
        Chat _result;
        try
        {
            data.writeInterfaceToken("com.dr.project.IM.service.aidl.IChatManager");
            if(contact != null)
            {
                data.writeInt(1);
                contact.writeToParcel(data, 0);
            } else
            {
                data.writeInt(0);
            }
            remote.transact(2, data, reply, 0);
            reply.readException();
            _result = ChatStub.asInterface(reply.readStrongBinder());
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
        return _result;
    }

    /**
     * Code 6, the counterpart of registerChat's code 3.
     */
    public void unregisterChat(Chat chat)
        throws RemoteException
    {
        Parcel data;
        Parcel reply;
        data = Parcel.obtain();
        reply = Parcel.obtain();
        IBinder binder;
        try
        {
            data.writeInterfaceToken("com.dr.project.IM.service.aidl.IChatManager");
            if(chat != null)
            {
                binder = chat.asBinder();
            } else
            {
                binder = null;
            }
            data.writeStrongBinder(binder);
            remote.transact(6, data, reply, 0);
            reply.readException();
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
    }

    public void unregisterEventListener(ChatEventListener listener)
        throws RemoteException
    {
        Parcel data;
        Parcel reply;
        data = Parcel.obtain();
        reply = Parcel.obtain();
        IBinder binder;
        try
        {
            data.writeInterfaceToken("com.dr.project.IM.service.aidl.IChatManager");
            if(listener != null)
            {
                binder = listener.asBinder();
            } else
            {
                binder = null;
            }
            data.writeStrongBinder(binder);
            remote.transact(8, data, reply, 0);
            reply.readException();
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 5, the counterpart of addGroup's code 4.
     */
    public void removeGroup(String group)
        throws RemoteException
    {
        Parcel data;
        Parcel reply;
        data = Parcel.obtain();
        reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken("com.dr.project.IM.service.aidl.IChatManager");
            data.writeString(group);
            remote.transact(5, data, reply, 0);
            reply.readException();
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * The service binder every transaction is sent to; set once in the constructor.
     */
    private IBinder remote;
}
