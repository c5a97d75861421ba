/*
 * Base callback for a network request, with empty start, success, progress and failure hooks for
 * subclasses to override. Retry is on and the timeout is 1000, with no setters here.
 */
package com.neusoft.ruidao.net;

public abstract class RequestCallback {
	
	private boolean retryEnabled = true;
	private int timeout = 1000;
	
	public void onStart()
	{
		
	}
	
	public void onSuccess(Object responseBody)
	{
		
	}
	public void onProgress(long downloadBytes, long totalBytes)
	{

	}
	public void onFailure(Throwable error, int statusCode, String msg)
	{
			
	}
	
	public boolean isRetryEnabled()
	{
		return this.retryEnabled;
	}
	public int getTimeout()
	{
		return this.timeout;
	}

}
