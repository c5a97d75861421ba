package com.dr.project.IM.service.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * What the IM service hands to a bound client. getSessionManager gives null while the service is
 * not logged in.
 */
public interface IMServiceProxy extends IInterface {
	ContactSubscription getSubscription() throws RemoteException;

	ChatManager getSessionManager() throws RemoteException;

	/** The connection object; in this process it is the IMServiceStub itself. */
	IBinder getService() throws RemoteException;
}
