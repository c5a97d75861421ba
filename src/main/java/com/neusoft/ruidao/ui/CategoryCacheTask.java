/*
 * Writes the fragment's current category list to the discovery cache file on a background thread,
 * so a later CategoryFetchTask can restore it.
 */
package com.neusoft.ruidao.ui;

import android.os.AsyncTask;

import com.neusoft.ruidao.filecache.StoragePaths;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.util.AppUtil;

import java.util.List;

class CategoryCacheTask extends AsyncTask<Void, Void, Void> {
    final DiscoveryFragment fragment;

    CategoryCacheTask(DiscoveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // The list is read from the fragment when the task runs, not when the task is created.
        List list = fragment.categories;
        AppUtil.saveObject(list, StoragePaths.getDiscoveryPath(AppState.getContext()));
        return null;
    }
}
