/*
 * Stand-in for the crash-report SDK's "report a caught exception" call, which cannot load here. It
 * only writes the exception to the Android log.
 */
package com.crashlog.core.util;

import android.util.Log;

public class ErrorLogger {

	public static void log(Exception e) {
		Log.e("ErrorLogger", "caught exception", e);
	}
}
