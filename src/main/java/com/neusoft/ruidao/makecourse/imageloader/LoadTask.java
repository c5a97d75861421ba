/*
 * Base AsyncTask whose onPostExecute forwards the Boolean from doInBackground, plus key and
 * result, to a ResultCallback.
 */
package com.neusoft.ruidao.makecourse.imageloader;

import android.os.AsyncTask;

public abstract class LoadTask extends AsyncTask {
	protected String key = "";
	protected boolean cancelled = false;
	protected Object result = null;
	protected ResultCallback callback = null;
	
	public void setCallback(ResultCallback callback) {
		this.callback = callback;
	}
	
	protected void notifyResult(Boolean success) {
		// Nothing is delivered once cancelled is set or when no callback was given.
		if(cancelled || callback == null) {
			return;
		}
		
		callback.onResult(success, key, result);
	}
	
	@Override
	protected void onPostExecute(Object success) {
		notifyResult((Boolean)success);
	}
}
