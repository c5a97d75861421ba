package com.dr.project.IM.service.aidl;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The roster of the logged-in user: listeners hear roster and presence changes.
 */
public interface ContactSubscription extends IInterface {
	void addListener(RosterListener listener) throws RemoteException;

	void removeListener(RosterListener listener) throws RemoteException;
}
