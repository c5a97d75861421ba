/*
 * Downloads an update APK while showing a progress notification. onStartCommand posts a
 * custom-layout notification, builds an UpdateHandler, queues an initial progress message and
 * starts an ApkDownloadThread with the URL and name from the intent. downloadLoop and readChunk
 * copy a stream into a file in 10 KB chunks, counting bytes and sending what-3 messages to that
 * handler.
 */
package com.neusoft.ruidao.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.widget.RemoteViews;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import com.neusoft.ruidao.filecache.ResourceIds;
import com.neusoft.ruidao.download.DownloadConnection;

public class UpdateService extends Service {

	UpdateHandler handler;// 下载更新处理
	File apkFile = null;// 安装文件
	/**
	 * Checked before each chunk, so setting it stops the loop after the current chunk.
	 */
	boolean cancelled = false;// 下载停止标识
	int notificationId = 147258;// 通知id
	NotificationManager notificationManager;// 通知管理
	Notification notification;// 通知
	DownloadConnection downloader;
	RemoteViews notificationView;// 通知界面

	/**
	 * totalBytes must hold the content length before the loop runs, since readChunk compares
	 * downloadedBytes to it.
	 */
	int totalBytes = 0;
	int readCount = 0;
	int downloadedBytes = 0;

	/**
	 * Returns 0 if a stream is null, the copy finishes or it is cancelled, and -1 once a read or
	 * write throws, including readChunk's early-end IOException.
	 */
	int downloadLoop(InputStream input, RandomAccessFile out) {
		int ret = 0;
		if (out == null || input == null)
			return 0;

		byte[] buff = new byte[1024 * 10];
		boolean bDownloading = true;

		while (bDownloading && (!cancelled)) {
			ret = -1;
			try {
				bDownloading = readChunk(input, out, buff);
				ret = 0;
			} catch (Exception e) {
				ret = -1;
				break;
			}
		}
		return ret;
	}

	void installApk(File file, Context context) {
		Intent installer = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK is needed because a service context has no activity task to start into.
		installer.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		installer.setAction(Intent.ACTION_VIEW);
		installer.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		context.startActivity(installer);
	}

	private void startDownload(String path, String name) {
		ApkDownloadThread downloadThread = new ApkDownloadThread(this, path,
				name);
		downloadThread.start();
	}

	private boolean readChunk(InputStream input, RandomAccessFile out,
			byte[] buffer) throws IOException {
		Message msg;
		int readLength = -2;
		readCount = readLength;
		boolean saved = false;
		readLength = input.read(buffer);
		readCount = readLength;
		if (readCount >= 0) {
			downloadedBytes += readCount;
			out.write(buffer, 0, readCount);
			saved = true;
		}
		// Percent uses long math to avoid int overflow: 5120 of 20480 bytes gives 512000 / 20480 =
		// 25.
		if (saved && totalBytes >= 0 && downloadedBytes < totalBytes) {
			msg = handler.obtainMessage(3,
					Integer.valueOf((int) ((downloadedBytes * 100L) / totalBytes)));
			handler.sendMessage(msg);
			return true;
		} else if (downloadedBytes == totalBytes) {
			msg = handler.obtainMessage(3, 1);
			handler.sendMessage(msg);
			return false;
		} else {
			// A stream that ends short of totalBytes throws, which downloadLoop turns into -1.
			if (readCount < 0 && downloadedBytes < totalBytes)
				throw new IOException("stream ended before content length");
			return false;
		}

	}

	/**
	 * Returns null, so the service can only be started, not bound.
	 */
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 建立通知
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.icon = android.R.drawable.stat_sys_download;
		notification.tickerText = getString(ResourceIds.getInstance().getJianxueUpdateStringId());
		notification.when = System.currentTimeMillis();
		notification.defaults = Notification.DEFAULT_LIGHTS;
		
		notificationView = new RemoteViews(getPackageName(),
				ResourceIds.getInstance().getUpdateServiceTitleNotifyLayoutId());
		notification.contentView = notificationView;
		notificationManager.notify(notificationId, notification);
		// 建立处理更新信息的handler
		handler = new UpdateHandler(this, Looper.myLooper(), this);
		// onStartCommand runs on the main thread, so the handler just built on Looper.myLooper()
		// handles this and later messages there.
		Message msg = handler
				.obtainMessage(3, 0);
		handler.sendMessage(msg);
		// 开始下载安装包
		String path = intent.getStringExtra("downloadUrl");
		String name = intent.getStringExtra("name");
		startDownload(path, name);
		// a download cut by the system is not restarted, as that start would carry no intent
		return START_NOT_STICKY;
	}
}
