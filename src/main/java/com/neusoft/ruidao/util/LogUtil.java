package com.neusoft.ruidao.util;

import android.util.Log;

/**
 * Log output under one tag. A level is written unless assets/Log.txt (read by ConfigLoadTask into
 * AppUtil.setCache) sets its key ("error", "warning", "debug") to false.
 */
public class LogUtil {

	private static final String TAG = "RuiDao";

	public static void logError(String msg) {
		if (AppUtil.isLogEnabled("error"))
			Log.e(TAG, String.valueOf(msg));
	}

	public static void logWarning(String msg) {
		if (AppUtil.isLogEnabled("warning"))
			Log.w(TAG, String.valueOf(msg));
	}

	public static void logDebug(String msg) {
		if (AppUtil.isLogEnabled("debug"))
			Log.d(TAG, String.valueOf(msg));
	}
}
