/*
 * Reads a saved UserInfo2 object from the cache on a background thread. On the UI thread it then
 * either stores the object in AppState and loads contacts, or sends the user to login when nothing
 * was read.
 */
package com.neusoft.ruidao;

import android.os.AsyncTask;

import com.neusoft.ruidao.filecache.StoragePaths;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.model.UserInfo2;
import com.neusoft.ruidao.util.AppUtil;

class LoadUserInfoTask extends AsyncTask<String, Void, UserInfo2> {
    final Loading activity;
    LoadUserInfoTask(Loading activity) {
        this.activity = activity;
    }
    /**
     * params[1] selects the cache document directory and params[0] is appended as the file name,
     * so at least two parameters are required.
     */
    protected UserInfo2 loadUserInfo(String... params) {
        return (UserInfo2) AppUtil.loadObject(StoragePaths.getCacheDocPath(AppState.getContext(), params[1])
                + params[0]);
    }
    protected void applyUserInfo(UserInfo2 result) {
        super.onPostExecute(result);
        // Results are ignored once activity.exitRequested is set.
        if (!activity.exitRequested) {
            if (result == null) {
                activity.userName = "";
                activity.goToLogin("");
            } else {
                AppState.setUserInfo(result);
                activity.loadContacts();
            }
        }
    }
    @Override
    protected UserInfo2 doInBackground(String... params) {
        return loadUserInfo(params);
    }
    @Override
    protected void onPostExecute(UserInfo2 result) {
        applyUserInfo(result);
    }
}
