/*
 * Opens an app from the app list when its row is tapped.
 */
package com.neusoft.ruidao.manager;

import android.view.View;
import android.widget.AdapterView;

import com.neusoft.ruidao.model.AppInfo;
import com.neusoft.ruidao.download.AppLauncher;

class ListItemClickListener implements AdapterView.OnItemClickListener {
    
    final AppListActivity activity;
    
    ListItemClickListener(final AppListActivity appActivity) {
        activity = appActivity;
    }
    
    @Override
    public void onItemClick(final AdapterView<?> paramAdapterView, final View paramView, final int paramInt,
            final long paramLong) {
        AppInfo app = activity.appAdapter.getAppInfo(paramView);
        // Only entries with type 3 are started through AppLauncher; a tap on any other type is
        // ignored.
        if (app.type == 3) {
            AppLauncher.startApp(activity, app);
        }
    }
    
}
