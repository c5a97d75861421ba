/*
 * Starts an AsyncTask with the given parameters. From API 11 on it uses the shared parallel thread
 * pool; on older releases it calls plain execute.
 */
package com.neusoft.ruidao.makecourse.imageloader;

import android.os.AsyncTask;

public class AsyncTaskCompat {

	  public static void executeAsync(AsyncTask task, Object... params) {
	    if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
	      task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	    else
	      task.execute(params);
	  }
}
