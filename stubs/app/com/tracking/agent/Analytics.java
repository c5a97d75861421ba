/*
 * Stand-in for the analytics SDK (page and session calls), which cannot load here. It only writes
 * each call to the Android log.
 */
package com.tracking.agent;

import android.content.Context;
import android.util.Log;

public class Analytics {

	private static final String TAG = "Analytics";

	public static void onPageStart(String page) {
		Log.d(TAG, "page start " + page);
	}

	public static void onPageEnd(String page) {
		Log.d(TAG, "page end " + page);
	}

	public static void onResume(Context context) {
		Log.d(TAG, "resume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.d(TAG, "pause " + context.getClass().getSimpleName());
	}
}
