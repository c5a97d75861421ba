/*
 * Stand-in for the analytics SDK (page calls), which cannot load here. It only writes each call to
 * the Android log.
 */
package com.data.analytics;

import android.util.Log;

public class Analytics {

	private static final String TAG = "Analytics";

	public static void onPageStart(String page) {
		Log.d(TAG, "page start " + page);
	}

	public static void onPageEnd(String page) {
		Log.d(TAG, "page end " + page);
	}
}
