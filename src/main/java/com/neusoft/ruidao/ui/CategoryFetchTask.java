/*
 * Restores the category list from the discovery cache file on a background thread. When a cached
 * list exists, it replaces the fragment's categories and the grid is drawn on the UI thread;
 * otherwise nothing changes.
 */
package com.neusoft.ruidao.ui;

import android.os.AsyncTask;

import com.neusoft.ruidao.filecache.StoragePaths;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.util.AppUtil;

import java.util.List;

class CategoryFetchTask extends AsyncTask<Void, Void, Boolean> {
    final DiscoveryFragment fragment;

    CategoryFetchTask(DiscoveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        List list = (List) AppUtil.loadObject(StoragePaths.getDiscoveryPath(AppState.getContext()));

        if(list != null){
            // The field is assigned on the worker thread, and showCategories reads it only
            // afterwards, in onPostExecute.
            fragment.categories = list;
            return true;
        }
        return false;
    }


    @Override
    protected void onPostExecute(Boolean result) {
        if(result){
            fragment.showCategories();
        }
    }
}
