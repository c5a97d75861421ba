/*
 * Carries out update service messages on the given looper. Code 0 shows msg.obj as a toast. Code 2
 * installs the file in msg.obj and ends the service. Code 3 shows a percentage in the
 * notification. Code 4 cancels the notification and deletes the files.
 */
package com.neusoft.ruidao.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.neusoft.ruidao.filecache.ResourceIds;

import java.io.File;

// 更新UI的handler
class UpdateHandler extends Handler {
	final UpdateService service;
	private Context context;

	public UpdateHandler(UpdateService service, Looper looper, Context context) {
		super(looper);
		this.service = service;
		this.context = context;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg == null) {
			return;
		}
		switch (msg.what) {
		case 0:
			Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			break;
		case 2: // 下载完成
			// The notification is removed before installing. The service is stopped and apkFile
			// deleted after installApk returns.
			service.notificationManager.cancel(service.notificationId);
			service.installApk((File) msg.obj, context); // 安装程序
			service.stopSelf();
			service.apkFile.delete();
			break;
		case 3: // 下载进度
			// msg.obj must be an Integer. With a bar maximum of 100, a value of 45 shows the
			// downloaded label followed by 45%, and the bar at 45.
			service.notificationView.setTextViewText(
					ResourceIds.getInstance().getProcessTextViewId(),
					service.getString(ResourceIds.getInstance().getDownloadedStringId()) + msg.obj
							+ "%");

			service.notificationView.setProgressBar(
					ResourceIds.getInstance().getDownloadProgressBarId(), 100,
					(Integer) msg.obj, false);
			// The notification is posted again under the same id, so it updates in place instead
			// of adding a new one.
			service.notification.contentView = service.notificationView;
			service.notificationManager.notify(service.notificationId, service.notification);
			break;
		case 4: // 下载失败
			service.notificationManager.cancel(service.notificationId);
			// msg.obj must be a File here, and it is deleted along with apkFile.
			File temp = (File) msg.obj;
			temp.delete();
			service.apkFile.delete();
			break;
		}
	}
}
