/*
 * Forwards Smack roster callbacks (entries added, updated, deleted, and presence changes) to every
 * registered remote RosterListener. A listener whose call throws RemoteException is dropped in the
 * same loop.
 */
package com.dr.project.IM;

import android.os.RemoteException;

import com.dr.project.IM.service.PresenceAdapter;
import com.dr.project.IM.service.aidl.ContactSubscriptionStub;
import com.dr.project.IM.service.aidl.RosterListener;

import org.jivesoftware.smack.packet.Presence;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the roster and presence changes of the connection to the listeners of the bound windows.
 */
class RosterSubscription extends ContactSubscriptionStub implements
		org.jivesoftware.smack.RosterListener {

	/**
	 * Copy-on-write, so the loops can remove dead listeners while iterating, and binder threads
	 * can add or remove listeners at the same time.
	 */
	private final List<RosterListener> listeners = new CopyOnWriteArrayList<RosterListener>();

	@Override
	public void addListener(RosterListener listener) {
		if (listener != null)
			listeners.add(listener);
	}

	@Override
	public void removeListener(RosterListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void entriesAdded(Collection<String> addresses) {
		for (RosterListener l : listeners) {
			try {
				// Each call gets its own ArrayList, which can be passed across the binder,
				// whatever Collection Smack supplies.
				l.onEntriesAdded(new ArrayList<String>(addresses));
			} catch (RemoteException e) {
				listeners.remove(l);
			}
		}
	}

	@Override
	public void entriesUpdated(Collection<String> addresses) {
		for (RosterListener l : listeners) {
			try {
				l.onEntriesUpdated(new ArrayList<String>(addresses));
			} catch (RemoteException e) {
				listeners.remove(l);
			}
		}
	}

	@Override
	public void entriesDeleted(Collection<String> addresses) {
		for (RosterListener l : listeners) {
			try {
				l.onEntriesDeleted(new ArrayList<String>(addresses));
			} catch (RemoteException e) {
				listeners.remove(l);
			}
		}
	}

	@Override
	public void presenceChanged(Presence presence) {
		// One adapter wraps the Smack presence and is shared by all listeners of this change.
		PresenceAdapter adapter = new PresenceAdapter(presence);
		for (RosterListener l : listeners) {
			try {
				l.onPresenceChanged(adapter);
			} catch (RemoteException e) {
				listeners.remove(l);
			}
		}
	}
}
