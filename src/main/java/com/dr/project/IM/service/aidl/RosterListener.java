package com.dr.project.IM.service.aidl;

import android.os.IInterface;
import android.os.RemoteException;

import com.dr.project.IM.service.PresenceAdapter;

import java.util.List;

/**
 * Roster callbacks (lists of bare jids) and presence changes of the contacts.
 */
public interface RosterListener extends IInterface {
	void onEntriesAdded(List addresses) throws RemoteException;

	void onEntriesUpdated(List addresses) throws RemoteException;

	void onEntriesDeleted(List addresses) throws RemoteException;

	void onPresenceChanged(PresenceAdapter presence) throws RemoteException;
}
