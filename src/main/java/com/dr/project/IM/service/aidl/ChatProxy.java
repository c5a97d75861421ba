/*
 * Client-side implementation of Chat that forwards each Chat method except asBinder to a remote
 * binder as a numbered transaction. Every call obtains a data and a reply Parcel, writes the IChat
 * token and arguments, blocks in transact, rethrows any remote exception with readException, reads
 * the result, and recycles both Parcels in finally. Codes 1 through 18 and the field order must
 * stay in step with ChatStub.onTransact. Booleans travel as ints, nullable objects as a presence
 * int followed by fields, and listeners as binders.
 */
package com.dr.project.IM.service.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.dr.project.IM.service.Contact;
import com.dr.project.IM.service.Message;

import java.util.List;

/**
 * Created by ChatStub.asInterface when the binder is not a local Chat, including for each Chat
 * returned through ChatManagerProxy.
 */
class ChatProxy
    implements Chat
{

    /**
     * Holds the binder; every method sends through it.
     */
    ChatProxy(IBinder remote)
    {
        this.remote = remote;
    }

    /**
     * Code 1; returns the int the stub wrote after calling sendMessage on the service side.
     */
    public int sendMessage(Message msg)
        throws RemoteException
    {
        Parcel data;
        Parcel reply;
        data = Parcel.obtain();
        reply = Parcel.obtain();
        int _result;
        try
        {
            data.writeInterfaceToken("com.dr.project.IM.service.aidl.IChat");
            // Writes 1 then the Message fields, or just 0 for null; the stub reads this flag
            // before deciding whether to parse.
            if(msg != null)
            {
                data.writeInt(1);
                msg.writeToParcel(data, 0);
            } else
            {
                data.writeInt(0);
            }
            remote.transact(1, data, reply, 0);
            reply.readException();
            // Read only after readException, since the exception header precedes the return value
            // in the reply.
            _result = reply.readInt();
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
        return _result;
    }

    /**
     * Code 2; mirrors the stub's presence flag so a null Contact comes back as null.
     */
    public Contact getContact()
        throws RemoteException
    {
        Parcel data;
        Parcel reply;
        data = Parcel.obtain();
        reply = Parcel.obtain();
        Contact _result;
        try
        {
            data.writeInterfaceToken("com.dr.project.IM.service.aidl.IChat");
            remote.transact(2, data, reply, 0);
            reply.readException();
            // 0 means the service returned no contact and nothing else follows in the reply.
            if(reply.readInt() != 0)
                _result = (Contact)Contact.CREATOR.createFromParcel(reply);
            else
                _result = null;
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
        return _result;
    }

    /**
     * Code 3; the listener's binder is sent so the service holds a reference it can call back
     * through.
     */
    public void registerListener(ChatListener listener)
        throws RemoteException
    {
        Parcel data;
        Parcel reply;
        data = Parcel.obtain();
        reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken("com.dr.project.IM.service.aidl.IChat");
            // A null listener becomes a null binder, which ChatStub turns back into a null
            // ChatListener.
            IBinder binder = listener != null ? listener.asBinder() : null;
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
     * Code 8; true is sent as 1 and false as 0, and the stub treats any nonzero int as true.
     */
    public void setOnline(boolean online)
        throws RemoteException
    {
        Parcel data;
        Parcel reply;
        data = Parcel.obtain();
        reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken("com.dr.project.IM.service.aidl.IChat");
            data.writeInt(online ? 1 : 0);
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
     * Returns the remote binder, so handing this proxy to ChatManager calls sends the service's
     * own Chat binder.
     */
    public IBinder asBinder()
    {
        return remote;
    }

    /**
     * Code 7; the name comes back null if the service wrote a null string.
     */
    public String getName()
        throws RemoteException
    {
        Parcel data;
        Parcel reply;
        data = Parcel.obtain();
        reply = Parcel.obtain();
        String _result;
        try
        {
            data.writeInterfaceToken("com.dr.project.IM.service.aidl.IChat");
            remote.transact(7, data, reply, 0);
            reply.readException();
            _result = reply.readString();
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
        return _result;
    }

    /**
     * Code 4, the counterpart of registerListener's code 3.
     */
    public void unregisterListener(ChatListener listener)
        throws RemoteException
    {
        Parcel data;
        Parcel reply;
        data = Parcel.obtain();
        reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken("com.dr.project.IM.service.aidl.IChat");
            IBinder binder = listener != null ? listener.asBinder() : null;
            data.writeStrongBinder(binder);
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
     * Code 11; the only setter that sends a string, null allowed.
     */
    public void setName(String name)
        throws RemoteException
    {
        Parcel data;
        Parcel reply;
        data = Parcel.obtain();
        reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken("com.dr.project.IM.service.aidl.IChat");
            data.writeString(name);
            remote.transact(11, data, reply, 0);
            reply.readException();
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 5; takes the same ChatListener type as registerListener but uses a separate code, which
     * ChatStub dispatches to registerTypingListener.
     */
    public void registerTypingListener(ChatListener listener)
        throws RemoteException
    {
        Parcel data;
        Parcel reply;
        data = Parcel.obtain();
        reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken("com.dr.project.IM.service.aidl.IChat");
            IBinder binder = listener != null ? listener.asBinder() : null;
            data.writeStrongBinder(binder);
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
     * Code 17; same 1 or 0 encoding as setOnline.
     */
    public void setNotifyEnabled(boolean enabled)
        throws RemoteException
    {
        Parcel data;
        Parcel reply;
        data = Parcel.obtain();
        reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken("com.dr.project.IM.service.aidl.IChat");
            data.writeInt(enabled ? 1 : 0);
            remote.transact(17, data, reply, 0);
            reply.readException();
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 9; any nonzero int in the reply reads as true.
     */
    public boolean isNotifyEnabled()
        throws RemoteException
    {
        Parcel data;
        Parcel reply;
        data = Parcel.obtain();
        reply = Parcel.obtain();
        boolean _result;
        try
        {
            data.writeInterfaceToken("com.dr.project.IM.service.aidl.IChat");
            remote.transact(9, data, reply, 0);
            reply.readException();
            _result = reply.readInt() != 0;
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
        return _result;
    }

    /**
     * Code 12; Message.CREATOR rebuilds each element, and a null list from the service comes back
     * as null.
     */
    public List getMessages()
        throws RemoteException
    {
        Parcel data;
        Parcel reply;
        data = Parcel.obtain();
        reply = Parcel.obtain();
        List _result;
        try
        {
            data.writeInterfaceToken("com.dr.project.IM.service.aidl.IChat");
            remote.transact(12, data, reply, 0);
            reply.readException();
            _result = reply.createTypedArrayList(Message.CREATOR);
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
        return _result;
    }

    /**
     * Code 6, the counterpart of registerTypingListener's code 5.
     */
    public void unregisterTypingListener(ChatListener listener)
        throws RemoteException
    {
        Parcel data;
        Parcel reply;
        data = Parcel.obtain();
        reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken("com.dr.project.IM.service.aidl.IChat");
            IBinder binder = listener != null ? listener.asBinder() : null;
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

    /**
     * Code 13; sends only the token and reads back only the exception header.
     */
    public void clearHistory()
        throws RemoteException
    {
        Parcel data;
        Parcel reply;
        data = Parcel.obtain();
        reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken("com.dr.project.IM.service.aidl.IChat");
            remote.transact(13, data, reply, 0);
            reply.readException();
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 14; like clearHistory, it has no arguments and no return value, but it still waits for
     * the reply so remote exceptions surface here.
     */
    public void disconnect()
        throws RemoteException
    {
        Parcel data;
        Parcel reply;
        data = Parcel.obtain();
        reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken("com.dr.project.IM.service.aidl.IChat");
            remote.transact(14, data, reply, 0);
            reply.readException();
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 15; returns the string the stub wrote, possibly null.
     */
    public String getSignature()
        throws RemoteException
    {
        Parcel data;
        Parcel reply;
        data = Parcel.obtain();
        reply = Parcel.obtain();
        String _result;
        try
        {
            data.writeInterfaceToken("com.dr.project.IM.service.aidl.IChat");
            remote.transact(15, data, reply, 0);
            reply.readException();
            _result = reply.readString();
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
        return _result;
    }

    /**
     * Code 16; same shape as getSignature.
     */
    public String getLastError()
        throws RemoteException
    {
        Parcel data;
        Parcel reply;
        data = Parcel.obtain();
        reply = Parcel.obtain();
        String _result;
        try
        {
            data.writeInterfaceToken("com.dr.project.IM.service.aidl.IChat");
            remote.transact(16, data, reply, 0);
            reply.readException();
            _result = reply.readString();
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
        return _result;
    }
    
	/**
	 * Code 18; if transact or readException throws, the exception escapes, so the initial null is
	 * returned only when the service wrote a null string.
	 */
	@Override
	public String getDisplayName() throws RemoteException {
		String result = null;
		Parcel data;
        Parcel reply;
        data = Parcel.obtain();
        reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.dr.project.IM.service.aidl.IChat");
            remote.transact(18, data, reply, 0);
            reply.readException();
            result = reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
        return result;
	}
    
    /**
     * Code 10; returns the int the stub wrote from the service's unread count.
     */
    @Override
    public int getUnreadCount() throws RemoteException {
        Parcel data;
        Parcel reply;
        data = Parcel.obtain();
        reply = Parcel.obtain();
        int result;
        try {
            data.writeInterfaceToken("com.dr.project.IM.service.aidl.IChat");
            remote.transact(10, data, reply, 0);
            reply.readException();
            result = reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
        return result;
    }

    /**
     * Target binder for every transaction; never reassigned after construction.
     */
    private IBinder remote;
}
