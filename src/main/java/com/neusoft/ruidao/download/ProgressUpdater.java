/*
 * Runnable run on the UI thread that sets an item's progress view to the given values; code holds
 * the current byte count and progress the total.
 */
package com.neusoft.ruidao.download;

class ProgressUpdater implements Runnable {
    private final DownloadItem target;
    private final int code;
    private final int progress;
    final DownloadWorker worker;

    ProgressUpdater(DownloadWorker worker, DownloadItem target, int code, int progress) {
        this.worker = worker;
        this.target = target;
        this.code = code;
        this.progress = progress;
    }

    @Override
    public void run() {
        if (target.progressView != null)
            target.progressView.setProgress(code, (long) (1.0F * progress));
    }
}
