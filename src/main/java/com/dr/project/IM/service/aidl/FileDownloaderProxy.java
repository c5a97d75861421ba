/*
 * Calls the IM service's binder from another process. Each getter sends a transaction without
 * arguments (1 subscription, 2 chat manager, 3 service) through call, which returns the binder
 * from the reply. The subscription and manager binders are wrapped by their stubs' asInterface, so
 * a null reply gives null.
 */
package com.dr.project.IM.service.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of IMServiceProxy, built by FileDownloader.asInterface for a remote binder.
 */
class FileDownloaderProxy implements IMServiceProxy {
	private IBinder remote;

	FileDownloaderProxy(IBinder remote) {
		this.remote = remote;
	}

	public IBinder asBinder() {
		return remote;
	}

	public ContactSubscription getSubscription() throws RemoteException {
		return ContactSubscriptionStub.asInterface(call(1));
	}

	public ChatManager getSessionManager() throws RemoteException {
		return ChatManagerStub.asInterface(call(2));
	}

	public IBinder getService() throws RemoteException {
		return call(3);
	}

	private IBinder call(int code) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(FileDownloader.DESCRIPTOR);
			remote.transact(code, data, reply, 0);
			reply.readException();
			// The binder is read before finally recycles the reply.
			return reply.readStrongBinder();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
}
