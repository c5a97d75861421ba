/*
 * Callbacks for a download's result or error, each doing nothing unless overridden.
 */
package com.neusoft.ruidao.download;

public abstract class DownloadListener {
    public void onResult(Object obj) {
    }

    public void onError(int errorCode, String message) {
    }
}
