/*
 * Listener for a download started by StartDownloadTask: errors are logged, and a 401 response
 * triggers AppState.relogin.
 */
package com.neusoft.ruidao.manager;

import com.neusoft.ruidao.download.DownloadListener;
import com.neusoft.ruidao.util.LogUtil;

class DownloadCallback extends DownloadListener {

    final StartDownloadTask task;

    DownloadCallback(final StartDownloadTask downloader) {
        super();
        task = downloader;
    }

    @Override
    public void onError(final int responseNO, final String msg) {
        LogUtil.logError("DownloadManager download" + " responseNO="
                + responseNO + " strMsg=" + msg);
        if (responseNO == 401) {// 接口返回401，需要重新登录
            AppState.relogin();
        }
    }

    @Override
    public void onResult(Object result) {
        // The result must be a String, or the cast throws ClassCastException; it is then passed
        // unchanged to the parent's onResult.
        handleResponse((String) result);
    }

    public void handleResponse(final String responseString) {
        super.onResult(responseString);
    }
}
