/*
 * Keeps process-wide network state in static fields that ConnectivityReceiver writes on each
 * connectivity broadcast. initialize must be called to register that receiver. It also replaces
 * the listener list, so listeners added before it are dropped. networkAvailable stays true until
 * the first broadcast arrives.
 */
package com.neusoft.ruidao.filecache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.State;

import java.util.ArrayList;
import java.util.List;

public class NetworkMonitor {

	/**
	 * Raw list of NetworkListener; addListener does no duplicate check, so a listener added twice
	 * is called twice.
	 */
	static List listeners;

	static boolean networkAvailable = true;

	private static BroadcastReceiver receiver = null;

	static boolean wifiConnected = false;

	public static void addListener(NetworkListener listener) {
		if (listeners == null) {
			listeners = new ArrayList();
		}
		listeners.add(listener);
	}

	public static void removeListener(NetworkListener listener) {
		if (listeners != null) {
			listeners.remove(listener);
		}
	}

	/**
	 * Queries the system only while the cached flag is false; once it is true, it is returned
	 * until the receiver clears it.
	 */
	public static boolean isWifiConnected(Context context) {
		if (!wifiConnected && context != null) {
			ConnectivityManager connManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null) {
				State state = connManager.getNetworkInfo(
						ConnectivityManager.TYPE_WIFI).getState();
				if (state != null
						&& (state == State.CONNECTED || state == State.CONNECTING)) {
					wifiConnected = true;
				} else {
					wifiConnected = false;
				}
			}
		}
		return wifiConnected;
	}

	public static void initialize(Context context) {
		listeners = new ArrayList();
		registerReceiver(context);
	}

	private static void registerReceiver(Context context) {
		// This guard stops repeated initialize calls from registering a second receiver.
		if (receiver == null) {
			receiver = new ConnectivityReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			context.registerReceiver(receiver, filter);
		}
	}
}
