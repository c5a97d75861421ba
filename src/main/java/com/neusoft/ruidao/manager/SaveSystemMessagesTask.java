/*
 * Saves AppState's notice list on a background thread to the system-message path.
 * SystemMessageReceiver starts it after markAllNoticesRead, and LoadSystemMessagesTask later reads
 * back the file it writes.
 */
package com.neusoft.ruidao.manager;

import android.os.AsyncTask;

import com.neusoft.ruidao.util.AppUtil;
import com.neusoft.ruidao.filecache.StoragePaths;

class SaveSystemMessagesTask extends AsyncTask<Void, Void, Void>
{
    final SystemMessageActivity activity;

    SaveSystemMessagesTask(SystemMessageActivity paramSystemMessageActivity)
    {
        this.activity = paramSystemMessageActivity;
    }

    protected Void saveMessagesInBackground(Void[] paramArrayOfVoid)
    {
        AppUtil.saveObject(AppState.getNoticeList(), StoragePaths.getSystemMessagePath(AppState.getContext()));
        return null;
    }

    @Override
    protected Void doInBackground(Void... paramArrayOfVoid)
    {
        return saveMessagesInBackground(paramArrayOfVoid);
    }
}
