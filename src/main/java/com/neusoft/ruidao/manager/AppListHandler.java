/*
 * Routes download events to AppListActivity on this handler's thread. Codes 11, 12 and 14 pass the
 * String in obj to the activity, code 15 shows the Wi-Fi download toast from ResourceIds, and any
 * other code is ignored.
 */
package com.neusoft.ruidao.manager;

import android.os.Handler;
import android.os.Message;

import com.neusoft.ruidao.filecache.ResourceIds;
import com.neusoft.ruidao.filecache.ToastUtil;

class AppListHandler extends Handler
{
    final AppListActivity activity;

    AppListHandler(AppListActivity paramAppListActivity)
    {
        this.activity = paramAppListActivity;
    }

    @Override
    public void handleMessage(Message paramMessage)
    {
        super.handleMessage(paramMessage);
        switch (paramMessage.what)
        {
        case 11:
            // Download finished: the row switches to "install" and the task is marked done.
            AppListActivity.notifyDownloadComplete(this.activity, (String)paramMessage.obj);
            break;
        case 12:
            // Codes 11, 12 and 14 cast obj to String, so each sender must put a String there or
            // the cast throws.
            this.activity.onDownloadError((String)paramMessage.obj);
            break;
        case 14:
            this.activity.markDownloading((String)paramMessage.obj);
            break;
        case 15:
            ToastUtil.showResToast(this.activity.getApplicationContext(), ResourceIds.getInstance().getWifiDownloadStringId());
            break;
        default:
            break;
        }
    }
}
