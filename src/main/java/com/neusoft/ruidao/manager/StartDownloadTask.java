/*
 * Starts one download off the UI thread through the DownloadManager singleton, with a fresh
 * DownloadCallback.
 */
package com.neusoft.ruidao.manager;

import android.os.AsyncTask;

import com.neusoft.ruidao.download.DownloadManager;
import com.neusoft.ruidao.download.DownloadTask;

class StartDownloadTask extends AsyncTask<DownloadTask, Void, Void> {

    final DownloadManagerActivity activity;

    StartDownloadTask(final DownloadManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(final DownloadTask... params) {
        // Only the first argument is used; calling execute with none throws
        // ArrayIndexOutOfBoundsException.
        DownloadManager.getInstance().startTask(params[0], false,
                new DownloadCallback(this));
        return null;
    }
}
