/*
 * Reads the saved system-message list from storage off the UI thread and hands it to
 * SystemMessageActivity on the UI thread. The stored object is cast to List. A null result leaves
 * the screen unchanged, and an empty list changes emptyLayout's visibility instead of calling
 * showMessages. The save tasks write to this same path.
 */
package com.neusoft.ruidao.manager;

import android.os.AsyncTask;

import com.neusoft.ruidao.util.AppUtil;
import com.neusoft.ruidao.filecache.StoragePaths;

import java.util.List;

class LoadSystemMessagesTask extends AsyncTask<Void, Void, List>
{
    final SystemMessageActivity activity;

    LoadSystemMessagesTask(SystemMessageActivity paramSystemMessageActivity)
    {
        this.activity = paramSystemMessageActivity;
    }

    protected List loadMessages(Void[] paramArrayOfVoid)
    {
        String str = StoragePaths.getSystemMessagePath(AppState.getContext());
        return (List)AppUtil.loadObject(str);
    }

    protected void showMessages(List paramList)
    {
        super.onPostExecute(paramList);
        if (paramList != null)
        {
            if (paramList.size() > 0)
                this.activity.showMessages(paramList);
            else
                this.activity.emptyLayout.setVisibility(0);
        }
    }

    @Override
    protected List doInBackground(Void... paramArrayOfVoid)
    {
        return loadMessages(paramArrayOfVoid);
    }

    @Override
    protected void onPostExecute(List paramList)
    {
        showMessages(paramList);
    }
}
