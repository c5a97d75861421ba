/*
 * Downloads an APK on its own thread into a ".tmp" file under the app storage path, renames it to
 * the final name when complete, and reports through the owning UpdateService's handler. The thread
 * shares state with the service: it puts the connection in service.downloader and the temp file in
 * service.apkFile, sets the byte counters that service.downloadLoop uses, and checks
 * service.cancelled after the loop. Each outcome is posted as code 2 with the final file or code 4
 * with the temp file. One code 3 progress percentage is posted before the loop starts.
 */
package com.neusoft.ruidao.manager;

import android.os.Message;

import com.neusoft.ruidao.download.DownloadConnection;
import com.neusoft.ruidao.filecache.StoragePaths;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;

class ApkDownloadThread extends Thread
{
    private final String downloadUrl;
    private final String fileName;
    final UpdateService service;

    ApkDownloadThread(UpdateService paramUpdateService, String paramString1, String paramString2)
    {
        this.service = paramUpdateService;
        this.downloadUrl = paramString1;
        this.fileName = paramString2;
    }

    @Override
    public void run()
    {
        try
        {
            this.service.downloader = new DownloadConnection();
            // The final name is this path with ".tmp" cut off at its last occurrence: fileName "x"
            // downloads to <appPath>x.tmp and ends as <appPath>x.
            String str1 = StoragePaths.getAppPath() + this.fileName + ".tmp";
            this.service.apkFile = new File(str1);
            this.service.apkFile.delete();
            int i = this.service.downloader.connect(this.downloadUrl, str1, "GET", null, "apk", false);
            String str2 = str1.substring(0, str1.lastIndexOf(".tmp"));
            File localFile = new File(str2);
            // A final file that already exists counts as done and is reported with code 2 without
            // writing anything, even though the connection is already open; the finally block
            // still closes it.
            if (localFile.exists())
            {
                Message localMessage = this.service.handler.obtainMessage(2, localFile);
                this.service.handler.sendMessage(localMessage);
                return;
            }
            if (i != 200)
            {
                Message localMessage = this.service.handler.obtainMessage(4, this.service.apkFile);
                this.service.handler.sendMessage(localMessage);
                return;
            }
            RandomAccessFile localRandomAccessFile;
            try
            {
                // resume writing after the bytes already downloaded
                localRandomAccessFile = new RandomAccessFile(str1, "rwd");
                localRandomAccessFile.seek(this.service.downloader.getDownloadedBytes());
            }
            catch (Exception localException2)
            {
                Message localMessage = this.service.handler.obtainMessage(4, this.service.apkFile);
                this.service.handler.sendMessage(localMessage);
                return;
            }
            InputStream localInputStream = this.service.downloader.getInputStream();
            // A missing stream or a content length of zero or less ends with code 4. The length
            // check also keeps the percentage below from dividing by zero.
            if ((localInputStream != null) && (this.service.downloader.getContentLength() > 0))
            {
                this.service.readCount = 0;
                this.service.downloadedBytes = this.service.downloader.getDownloadedBytes();
                this.service.totalBytes = this.service.downloader.getContentLength();
                // Whole percent by integer division: 2500 of 10000 bytes already downloaded posts
                // 2500 * 100 / 10000 = 25.
                this.service.handler.obtainMessage(3, Integer.valueOf(this.service.downloadedBytes * 100 / this.service.totalBytes)).sendToTarget();
                if (this.service.downloadLoop(localInputStream, localRandomAccessFile) != 0)
                {
                    Message localMessage1 = this.service.handler.obtainMessage(4, this.service.apkFile);
                    this.service.handler.sendMessage(localMessage1);
                    return;
                }
                // A cancel that lets the loop return normally still leaves the temp file unrenamed
                // and reports code 4.
                if (this.service.cancelled)
                {
                    Message localMessage1 = this.service.handler.obtainMessage(4, this.service.apkFile);
                    this.service.handler.sendMessage(localMessage1);
                    return;
                }
                this.service.apkFile.renameTo(localFile);
                Message localMessage1 = this.service.handler.obtainMessage(2, localFile);
                this.service.handler.sendMessage(localMessage1);
                return;
            }
            Message localMessage = this.service.handler.obtainMessage(4, this.service.apkFile);
            this.service.handler.sendMessage(localMessage);
        }
        catch (Exception localException1)
        {
            Message localMessage = this.service.handler.obtainMessage(4, this.service.apkFile);
            this.service.handler.sendMessage(localMessage);
            return;
        }
        finally
        {
            // The finally block runs after each return above. It disconnects and releases the
            // connection on every path, then clears service.downloader for the next run.
            if (this.service.downloader != null)
            {
                try
                {
                    this.service.downloader.disconnect(this.downloadUrl);
                    this.service.downloader.release();
                }
                catch (Exception localException3)
                {
                    // errors while releasing the connection are ignored
                }
                this.service.downloader = null;
            }
        }
    }
}
