/*
 * Receives ContactSubscription transactions and calls the subclass's addListener or removeListener
 * with the listener rebuilt from the sent binder. Code 1 adds and code 2 removes, as
 * ContactSubscriptionProxy sends them; other codes go to Binder.onTransact.
 */
package com.dr.project.IM.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Server side of ContactSubscription. Codes must match ContactSubscriptionProxy.
 */
public abstract class ContactSubscriptionStub extends Binder implements ContactSubscription {
	static final String DESCRIPTOR = "com.dr.project.IM.service.aidl.IContactSubscription";

	public ContactSubscriptionStub() {
		attachInterface(this, DESCRIPTOR);
	}

	public static ContactSubscription asInterface(IBinder obj) {
		if (obj == null)
			return null;
		IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
		if ((iin != null) && ((iin instanceof ContactSubscription)))
			return (ContactSubscription) iin;
		return new ContactSubscriptionProxy(obj);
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
			// For a remote listener asInterface makes a new RosterListenerProxy on every
			// transaction, so the objects handed to addListener and removeListener are different
			// instances even for the same listener.
			addListener(RosterListenerStub.asInterface(data.readStrongBinder()));
			reply.writeNoException();
			return true;
		case 2:
			data.enforceInterface(DESCRIPTOR);
			removeListener(RosterListenerStub.asInterface(data.readStrongBinder()));
			reply.writeNoException();
			return true;
		}
		return super.onTransact(code, data, reply, flags);
	}
}
