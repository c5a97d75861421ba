/*
 * Forwards addListener and removeListener as transactions 1 and 2 through one send helper that
 * writes the token and the listener's binder. Both codes must match
 * ContactSubscriptionStub.onTransact.
 */
package com.dr.project.IM.service.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of ContactSubscription, built by ContactSubscriptionStub.asInterface for a remote
 * binder.
 */
class ContactSubscriptionProxy implements ContactSubscription {
	private IBinder remote;

	ContactSubscriptionProxy(IBinder remote) {
		this.remote = remote;
	}

	public IBinder asBinder() {
		return remote;
	}

	public void addListener(RosterListener listener) throws RemoteException {
		send(1, listener);
	}

	public void removeListener(RosterListener listener) throws RemoteException {
		send(2, listener);
	}

	private void send(int code, RosterListener listener) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(ContactSubscriptionStub.DESCRIPTOR);
			// A null listener crosses as a null binder and reaches the stub's callback as null.
			data.writeStrongBinder(listener != null ? listener.asBinder() : null);
			remote.transact(code, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
}
