/*
 * Stand-in for the analytics SDK (event calls), which cannot load here. It only writes each call to
 * the Android log.
 */
package com.stats.agent;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class Analytics {

	private static final String TAG = "Analytics";

	public static void beginEvent(Context context, String event) {
		Log.d(TAG, "event begin " + event);
	}

	public static void endEvent(Context context, String event) {
		Log.d(TAG, "event end " + event);
	}

	public static void logEvent(Context context, String event, Map values) {
		Log.d(TAG, "event " + event + " " + values);
	}
}
