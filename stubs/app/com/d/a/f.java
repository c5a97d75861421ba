/*
 * Stand-in for the analytics SDK (obfuscated MobclickAgent-style page/session/event calls), which
 * cannot load here. It only writes each call to the Android log.
 */
package com.d.a;

import android.content.Context;
import android.util.Log;

public class f {

	private static final String TAG = "Analytics";

	/** Page start. */
	public static void a(String page) {
		Log.d(TAG, "page start " + page);
	}

	/** Page end. */
	public static void b(String page) {
		Log.d(TAG, "page end " + page);
	}

	/** Session resume. */
	public static void b(Context context) {
		Log.d(TAG, "resume " + context.getClass().getSimpleName());
	}

	/** Session pause. */
	public static void a(Context context) {
		Log.d(TAG, "pause " + context.getClass().getSimpleName());
	}

	/** Event. */
	public static void a(Context context, String event) {
		Log.d(TAG, "event " + event);
	}

	/** Timed event begins. */
	public static void b(Context context, String event) {
		Log.d(TAG, "event begin " + event);
	}

	/** Timed event ends. */
	public static void c(Context context, String event) {
		Log.d(TAG, "event end " + event);
	}
}
