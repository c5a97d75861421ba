package com.neusoft.ruidao.download;

import android.os.Message;

import com.neusoft.ruidao.manager.AppState;

/**
 * Runs on the UI thread. It initialises the view if it still shows -1, then sets the current byte
 * count.
 */
class StatusUpdater implements Runnable {
    final DownloadWorker worker;
    private final DownloadItem target;
    private final int code;
    private final int progress;

    StatusUpdater(DownloadWorker worker, DownloadItem target, int code, int progress) {
        this.worker = worker;
        this.target = target;
        this.code = code;
        this.progress = progress;
    }

    @Override
    public void run() {
        if (target != null && target.progressView != null) {
            if (target.progressView.getMainProgress() == -1)
                target.progressView.setProgress(code, (long) (1.0F * progress));
            target.progressView.setMainProgress(code);

            // State 14 is sent to the handler at most once per item. Later updates only move the
            // bar, and nothing is sent after a cancel or once the worker has its result.
            if ((target.handler == null) || (target.state == 14) || (worker.isCancelled()) || worker.finished)
                return;
            Message msg = new Message();
            msg.what = 14;
            msg.obj = target.title;
            target.handler.sendMessage(msg);
            target.state = 14;
            AppState.putDownloadTask(target.title, target);
        }
    }
}
