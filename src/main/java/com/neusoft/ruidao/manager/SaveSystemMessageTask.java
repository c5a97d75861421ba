/*
 * Writes AppState's notice list on a background thread to the same system-message path that
 * LoadSystemMessagesTask reads. This copy is held by SystemMessageManager and does nothing after
 * the save.
 */
package com.neusoft.ruidao.manager;

import android.os.AsyncTask;

import com.neusoft.ruidao.util.AppUtil;
import com.neusoft.ruidao.filecache.StoragePaths;

class SaveSystemMessageTask extends AsyncTask<Void, Void, Void>
{
    final SystemMessageManager manager;

    SaveSystemMessageTask(SystemMessageManager paramSystemMessageManager)
    {
        this.manager = paramSystemMessageManager;
    }

    protected Void saveSystemMessages(Void[] paramArrayOfVoid)
    {
        AppUtil.saveObject(AppState.getNoticeList(), StoragePaths.getSystemMessagePath(AppState.getContext()));
        return null;
    }

    @Override
    protected Void doInBackground(Void... paramArrayOfVoid)
    {
        return saveSystemMessages(paramArrayOfVoid);
    }
}
