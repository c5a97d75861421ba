/*
 * Writes AppState's contacts-by-id map to storage on a background thread, in a file named after
 * the signed-in user. For user id 42 the path is the chat message path followed by
 * "42_conversation". A current user must be set in AppState.
 */
package com.neusoft.ruidao.manager;

import android.os.AsyncTask;

import com.neusoft.ruidao.util.AppUtil;
import com.neusoft.ruidao.filecache.StoragePaths;

class SaveConversationTask extends AsyncTask<Void, Void, Void>
{
    final SystemMessageManager manager;

    SaveConversationTask(SystemMessageManager paramSystemMessageManager)
    {
        this.manager = paramSystemMessageManager;
    }

    protected Void saveConversations(Void[] paramArrayOfVoid)
    {
        AppUtil.saveObject(AppState.getContactsById(), StoragePaths.getChatMessagePath(AppState.getContext()) + AppState.getUserInfo().userId + "_" + "conversation");
        return null;
    }

    @Override
    protected Void doInBackground(Void... paramArrayOfVoid)
    {
        return saveConversations(paramArrayOfVoid);
    }
}
