/*
 * Runs one download and reports it. reportResult calls startDownload and sends the returned code
 * with the title to the handler of the DownloadItem registered under that title. startDownload
 * connects through DownloadConnection, seeks a RandomAccessFile on the ".tmp" path to the resume
 * offset, copies the stream in 10240-byte chunks while posting progress to the item's activity,
 * and renames the finished file to the path without ".tmp". cancel sets a volatile flag checked
 * between chunks, and the finished field decides whether the temp file is deleted and whether
 * StatusUpdater may still send state 14.
 */
package com.neusoft.ruidao.download;

import android.os.Message;

import com.neusoft.ruidao.filecache.NetworkMonitor;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class DownloadWorker implements DownloadControl {
    private DownloadTask task;
    private DownloadListener listener;
    private String localPath;
    private InputStream input = null;
    private RandomAccessFile outputFile = null;
    private DownloadConnection connection = null;
    private int totalLength = 0;
    /**
     * Bytes from the last read, -1 once the stream has ended.
     */
    private int chunkRead = 0;
    /**
     * Starts at the resume offset, so it counts bytes in the file, not only those read in this
     * run.
     */
    private int bytesWritten = 0;
    /**
     * Written by cancel from another thread and read between chunks, hence volatile.
     */
    private volatile boolean cancelled = false;

    // read by StatusUpdater on the UI thread: no "downloading" (14) after the result is out
    volatile boolean finished = false;

    public DownloadWorker(DownloadTask task, DownloadListener listener) {
        this.task = task;
        this.listener = listener;
    }

    /**
     * Returns 0 when the copy ends at the expected length or by cancel, and -1 when a read or
     * write throws; with a null stream or file it returns 0 without copying.
     */
    private int copyStream(InputStream is, RandomAccessFile outputData) {
        if ((outputData == null) || (is == null))
            return 0;
        int read = 0;
        byte[] buffer = new byte[10240];
        int statusCheck = 0;
        // This local finished shadows the field and means more data is wanted.
        boolean finished = true;
        while ((finished) && (!isCancelled())) {
            try {
                finished = readChunk(is, outputData, buffer);
                // Message 10 is sent once, after the first chunk. If no item is registered under
                // the title (its screen was closed), nothing is sent and the copy goes on.
                if (statusCheck == 0) {
                    // 第一次读到数据后通知界面
                    DownloadItem item = AppState.getDownloadTask(task.title);

                    Message msg = new Message();
                    msg.what = 10;
                    msg.obj = task.title;
                    if (item != null && item.handler != null)
                        item.handler.sendMessage(msg);
                    statusCheck = 1;
                }
            } catch (Exception e) {
                read = -1;
                break;
            }
        }
        // startDownload's finally block calls closeResources again; the fields are null by then,
        // so that second call does nothing.
        closeResources();
        return read;
    }

    /**
     * Example with totalLength 25000 from offset 0: reads of 10240 and 10240 post progress and go
     * on; a read of 4520 makes 25000, posts 25000 of 25000 and stops. If the stream ended at
     * 20480, the -1 read throws and copyStream returns -1.
     */
    private boolean readChunk(InputStream is, RandomAccessFile outputData, byte[] buffer) throws IOException {
        boolean result = false;
        chunkRead = -2;
        chunkRead = is.read(buffer);
        if (chunkRead >= 0) {
            result = true;
            bytesWritten += chunkRead;
            outputFile.write(buffer, 0, chunkRead);
        }
        if ((result) && (totalLength >= 0) && (bytesWritten < totalLength))
            postProgress(bytesWritten, totalLength);
        else if (bytesWritten == totalLength) {
            result = false;
            postProgress(totalLength, totalLength);
        } else {
            result = false;
            // Reading past totalLength also stops the copy, but without an error.
            if ((chunkRead < 0) && (bytesWritten < totalLength))
                throw new IOException("stream ended before content length");
        }
        return result;
    }

    private void onStatus(int status) {

    }

    /**
     * Exceptions are ignored so that a closed screen cannot stop the download.
     */
    private void notifyProgress(int current, int total) {
        try {
            DownloadItem item = AppState.getDownloadTask(task.title);
            if (item != null && item.progressView != null) {
                item.activity.runOnUiThread(new ProgressUpdater(this, item, current, total));
            }
        } catch (Exception e) {
        }
    }

    /**
     * The status and message are not used; only the temp file is deleted.
     */
    private void handleError(int status, String message) {
        deleteLocal();
    }

    /**
     * false deletes the temp file, so a download that failed this way starts again from zero next
     * time.
     */
    private void setFinished(boolean finished) {
        this.finished = finished;
        if (!finished)
            deleteLocal();
    }

    /**
     * Unlike notifyProgress, this goes through StatusUpdater, which may also send state 14 once.
     */
    private void postProgress(int current, int total) {
        try {
            DownloadItem item = AppState.getDownloadTask(task.title);
            if (item != null && item.progressView != null) {
                item.activity.runOnUiThread(new StatusUpdater(this, item, current, total));
            }
        } catch (Exception e) {
        }
    }

    private void deleteLocal() {
        File file = new File(localPath);
        file.delete();
    }

    /**
     * Each close ignores its own errors, and the fields are nulled so repeated calls do nothing.
     */
    private void closeResources() {
        if (outputFile != null) {
            try {
                outputFile.close();
            } catch (Exception e) {
            }
            outputFile = null;
        }
        if (input != null) {
            try {
                input.close();
            } catch (Exception e) {
            }
            input = null;
        }
        if (connection != null) {
            try {
                connection.disconnect(task.url);
                connection.release();
            } catch (Exception e) {
            }
            connection = null;
        }
    }

    @Override
    public void reportResult() {
        int resultCode = startDownload();
        DownloadItem item = AppState.getDownloadTask(task.title);
        // With no item or handler registered under the title, the result code is not delivered.
        if (item != null && item.handler != null) {
            Message msg = new Message();
            msg.what = resultCode;
            msg.obj = task.title;
            item.handler.sendMessage(msg);
        }
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

    public int startDownload() {


        // Guest mode without Wi-Fi returns 15 before touching the file or the network.
        if (AppState.isGuestMode()) {
            if (!NetworkMonitor.isWifiConnected(AppState.getContext()))
                return 15;
        }

        String downloadURL = task.url;
        localPath = task.tempPath;

        if (task.extraParams != null)
            downloadURL += "?" + task.extraParams;

        try {
            connection = new DownloadConnection();
            // downloadURL already carries the query string
            int responseCode = connection.connect(downloadURL, localPath, task.queryParams, null, task.tempSuffix, true);
            // 1011 means the final file already exists: the listener gets the title and 11 is
            // returned without copying.
            if (responseCode == 1011) {
                listener.onResult(task.title);
                onStatus(connection.getDownloadedBytes());
                setFinished(true);
                return 11;
            }
            // Any other code, such as 401 or 1012, goes to onError as it is; setFinished(true)
            // keeps the temp file for a later resume.
            if (responseCode != 200) {
                setFinished(true);
                listener.onError(responseCode, connection.getErrorMessage());
                return 12;
            }

            try {
                // Mode "rwd" makes each write reach the storage device before write returns.
                outputFile = new RandomAccessFile(localPath, "rwd");
                outputFile.seek(connection.getDownloadedBytes());
            } catch (Exception e) {
                setFinished(false);
                return 16;
            }

            task.totalSize = connection.getContentLength();
            task.status = 1;// 开始下载
            input = connection.getInputStream();

            if ((input == null) || (connection.getContentLength() <= 0)) {
                setFinished(false);
                return 16;
            }

            chunkRead = 0;
            bytesWritten = connection.getDownloadedBytes();
            totalLength = connection.getContentLength();

            notifyProgress(bytesWritten, totalLength);

            if (copyStream(input, outputFile) != 0) {
                setFinished(false);
                handleError(-1, "onReceiveContent failed!");
                return 16;
            }

            // A cancel returns 13 and keeps the partial temp file, so a later start resumes from
            // its length.
            if (isCancelled()) {
                setFinished(true);
                return 13;
            }

            // e.g. "/x/a.dat.tmp" is renamed to "/x/a.dat", replacing any file already there.
            String filePath = localPath.substring(0, localPath.lastIndexOf(".tmp"));
            File f = new File(filePath);
            if (f.exists()) {
                f.delete();
            }
            File downOver = new File(localPath);
            downOver.renameTo(f);

            postProgress((int) (1.0F * totalLength), totalLength);
            setFinished(true);
            task.status = 3;// 下载完成
            // Stores the task in AppState with status 3.
            AppState.putDownload(task);
            return 11;
        } catch (Exception e) {
            // Any exception here gives 12 and deletes the temp file.
            setFinished(false);
            LogUtil.logError("DownloadMaintain download error : " + e.toString());
            return 12;
        } finally {
            // Every path not marked finished deletes the temp file once more, and every path,
            // early returns included, releases the file, stream and connection.
            if (!this.finished)
                handleError(-1, "Download Finally onError!");
            closeResources();
        }
    }

    public final boolean isCancelled() {
        return cancelled;
    }
}
