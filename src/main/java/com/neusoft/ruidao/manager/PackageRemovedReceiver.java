/*
 * Receiver that removes the download task of a package once that package is uninstalled. The
 * package name is read from the intent's data URI.
 */
package com.neusoft.ruidao.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 应用被卸载后，删除该应用对应的下载任务
 */
class PackageRemovedReceiver extends BroadcastReceiver {

    final DownloadManagerActivity activity;

    PackageRemovedReceiver(final DownloadManagerActivity downloadManager) {
        this.activity = downloadManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The data URI is "package:<package name>".
        String packageName = intent.getData().getSchemeSpecificPart();
        // The action is never checked, so every intent that arrives is treated as a removal. The
        // filter this receiver is registered with decides what it sees.
        activity.removeTask(packageName);
    }
}
