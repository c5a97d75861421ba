/*
 * Handles the system connectivity broadcast that NetworkMonitor registers it for. It reads the
 * Wi-Fi and mobile states from ConnectivityManager and writes the results into NetworkMonitor's
 * static wifiConnected and networkAvailable flags. It then either calls AppState.markFinished or
 * rebroadcasts "network_enable" or "network_disable". Finally it pushes networkAvailable to every
 * non-null registered NetworkListener.
 */
package com.neusoft.ruidao.filecache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.State;

import com.neusoft.ruidao.manager.AppState;

import java.util.Iterator;

class ConnectivityReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		State wifiNetworkState = null;
		State mobileNetworkState = null;

		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// getNetworkInfo returns null for a network type the device lacks, which leaves that state
		// null.
		if (connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null) {
			wifiNetworkState = connManager.getNetworkInfo(
					ConnectivityManager.TYPE_WIFI).getState();
		}

		if (connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null) {
			mobileNetworkState = connManager.getNetworkInfo(
					ConnectivityManager.TYPE_MOBILE).getState();
		}

		if (wifiNetworkState != null
				&& (State.CONNECTED == wifiNetworkState || State.CONNECTING == wifiNetworkState)) {
			NetworkMonitor.wifiConnected = true;
		} else {
			NetworkMonitor.wifiConnected = false;
		}

		// If the Wi-Fi info is null and mobile is CONNECTED, no branch matches and
		// networkAvailable keeps its previous value; it turns false only when both states are
		// known and neither is CONNECTED.
		if (wifiNetworkState != null && State.CONNECTED == wifiNetworkState) {
			NetworkMonitor.networkAvailable = true;
		} else if (wifiNetworkState != null
				&& State.CONNECTED != wifiNetworkState
				&& State.CONNECTED == mobileNetworkState) {
			NetworkMonitor.networkAvailable = true;
		} else if (wifiNetworkState != null && mobileNetworkState != null
				&& State.CONNECTED != wifiNetworkState
				&& State.CONNECTED != mobileNetworkState) {
			NetworkMonitor.networkAvailable = false;
		}
		if (AppState.isFinished()) {
			AppState.markFinished();
		} else if (NetworkMonitor.networkAvailable) {
			Intent networkOnIntment = new Intent();
			networkOnIntment.setAction("network_enable");
			context.sendBroadcast(networkOnIntment);
		} else {
			Intent networkOffIntment = new Intent();
			networkOffIntment.setAction("network_disable");
			context.sendBroadcast(networkOffIntment);
		}
		if(NetworkMonitor.listeners == null || NetworkMonitor.listeners.size() <= 0)
			return;
		// The explicit iterator lets null entries be removed mid-loop without a
		// ConcurrentModificationException.
		for (Iterator it = NetworkMonitor.listeners.iterator(); it.hasNext();) {
			NetworkListener listener = (NetworkListener) it.next();
			if (listener != null)
				listener.onNetworkChanged(NetworkMonitor.networkAvailable);
			else
				it.remove();
		}
	}
}
