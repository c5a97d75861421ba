package com.dr.project.IM.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Server side of IMServiceProxy: the binder IMService returns from onBind. Codes must match
 * FileDownloaderProxy.
 */
public abstract class FileDownloader extends Binder implements IMServiceProxy {
	static final String DESCRIPTOR = "com.dr.project.IM.service.aidl.IIMService";

	public FileDownloader() {
		attachInterface(this, DESCRIPTOR);
	}

	/**
	 * The service's own binder (same process) resolves to itself; a remote one is wrapped in a
	 * FileDownloaderProxy; null gives null.
	 */
	public static IMServiceProxy asInterface(IBinder obj) {
		if (obj == null)
			return null;
		IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
		if ((iin != null) && ((iin instanceof IMServiceProxy)))
			return (IMServiceProxy) iin;
		return new FileDownloaderProxy(obj);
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
			ContactSubscription subscription = getSubscription();
			reply.writeNoException();
			reply.writeStrongBinder(subscription != null ? subscription.asBinder() : null);
			return true;
		case 2:
			data.enforceInterface(DESCRIPTOR);
			ChatManager manager = getSessionManager();
			reply.writeNoException();
			reply.writeStrongBinder(manager != null ? manager.asBinder() : null);
			return true;
		case 3:
			data.enforceInterface(DESCRIPTOR);
			IBinder service = getService();
			reply.writeNoException();
			reply.writeStrongBinder(service);
			return true;
		}
		return super.onTransact(code, data, reply, flags);
	}
}
