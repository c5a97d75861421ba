/*
 * Dispatches RosterListener transactions to a subclass's callbacks. Codes 1 to 3 read a string
 * list and call the added, updated or deleted callback. Code 4 reads a flag and, when it is
 * non-zero, a PresenceAdapter through its CREATOR. Each case checks the token first and writes the
 * no-exception header after the callback returns.
 */
package com.dr.project.IM.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.dr.project.IM.service.PresenceAdapter;

/**
 * Receiving side of RosterListener. Codes must match RosterListenerProxy.
 */
public abstract class RosterListenerStub extends Binder implements RosterListener {
	static final String DESCRIPTOR = "com.dr.project.IM.service.aidl.IRosterListener";

	public RosterListenerStub() {
		attachInterface(this, DESCRIPTOR);
	}

	public static RosterListener asInterface(IBinder obj) {
		if (obj == null)
			return null;
		IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
		if ((iin != null) && ((iin instanceof RosterListener)))
			return (RosterListener) iin;
		return new RosterListenerProxy(obj);
	}

	public IBinder asBinder() {
		return this;
	}

	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		switch (code) {
		case 1598968902:
			reply.writeString(DESCRIPTOR);
			return true;
		case 1:
			data.enforceInterface(DESCRIPTOR);
			// createStringArrayList builds a new ArrayList on each call, so the callback receives
			// its own list.
			onEntriesAdded(data.createStringArrayList());
			reply.writeNoException();
			return true;
		case 2:
			data.enforceInterface(DESCRIPTOR);
			onEntriesUpdated(data.createStringArrayList());
			reply.writeNoException();
			return true;
		case 3:
			data.enforceInterface(DESCRIPTOR);
			onEntriesDeleted(data.createStringArrayList());
			reply.writeNoException();
			return true;
		case 4:
			data.enforceInterface(DESCRIPTOR);
			PresenceAdapter presence;
			// A zero flag means the proxy sent a null presence.
			if (data.readInt() != 0)
				presence = (PresenceAdapter) PresenceAdapter.CREATOR.createFromParcel(data);
			else
				presence = null;
			onPresenceChanged(presence);
			reply.writeNoException();
			return true;
		}
		// Unknown codes fall to Binder's own handling.
		return super.onTransact(code, data, reply, flags);
	}
}
