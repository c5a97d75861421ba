/*
 * Sends roster callbacks to a listener in another process. The three list callbacks share sendList
 * with codes 1 added, 2 updated and 3 deleted. onPresenceChanged uses code 4 with a flagged
 * PresenceAdapter, and RosterListenerStub.onTransact must read each code the same way.
 */
package com.dr.project.IM.service.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.dr.project.IM.service.PresenceAdapter;

import java.util.List;

/**
 * Calling side of RosterListener, built by RosterListenerStub.asInterface for a remote binder.
 */
class RosterListenerProxy implements RosterListener {
	private IBinder remote;

	RosterListenerProxy(IBinder remote) {
		this.remote = remote;
	}

	public IBinder asBinder() {
		return remote;
	}

	public void onEntriesAdded(List addresses) throws RemoteException {
		sendList(1, addresses);
	}

	public void onEntriesUpdated(List addresses) throws RemoteException {
		sendList(2, addresses);
	}

	public void onEntriesDeleted(List addresses) throws RemoteException {
		sendList(3, addresses);
	}

	private void sendList(int code, List addresses) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(RosterListenerStub.DESCRIPTOR);
			// The elements must be Strings, since the stub reads the list back with
			// createStringArrayList; a null list arrives as null.
			data.writeStringList(addresses);
			remote.transact(code, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	public void onPresenceChanged(PresenceAdapter presence) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(RosterListenerStub.DESCRIPTOR);
			// Writes 1 and then the presence fields, or 0 alone for null, as the stub's case 4
			// expects.
			if (presence != null) {
				data.writeInt(1);
				presence.writeToParcel(data, 0);
			} else {
				data.writeInt(0);
			}
			remote.transact(4, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
}
