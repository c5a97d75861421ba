/*
 * Starts and pauses downloads identified by title, keeping AppState's download list in step.
 * startTask runs a new DownloadWorker on DownloadExecutor under the title and puts the task,
 * marked as downloading (status 1), at the front of the list; stopTask stops that title's job and
 * marks the stored task paused (status 2).
 */
package com.neusoft.ruidao.download;

import com.neusoft.ruidao.manager.AppState;

/**
 * 下载队列
 */
public class DownloadManager {
    private static DownloadManager instance;

    /**
     * @return 获取下载队列
     */
    public static DownloadManager getInstance() {
        // Created on first use.
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * 开始下载任务
     *
     * @param task
     * @param isFront
     * @param listener
     */
    public void startTask(DownloadTask task, boolean isFront, DownloadListener listener) {
        DownloadWorker worker = new DownloadWorker(task, listener);
        DownloadExecutor.getInstance().execute(worker, task.title);
        task.status = 1;
        // When a task with this title is already stored, that stored object is updated and put
        // first instead of the new one.
        DownloadTask oldTask = AppState.getDownload(task.title);
        if (oldTask != null) {
            oldTask.status = 1;
            task = oldTask;
        }
        AppState.putDownloadFirst(task, isFront);
    }

    /**
     * 暂停下载任务
     *
     * @param title
     */
    public void stopTask(String title) {
        // The executor is stopped first; a title with no stored task is only stopped there.
        DownloadExecutor.getInstance().stop(title);
        DownloadTask task = AppState.getDownload(title);
        if (task != null) {
            task.status = 2;
            AppState.putDownloadFirst(task, false);
        }
    }

}
