/*
 * Applies a resource-list response to DiscoveryResourceActivity according to loadType. On a parsed
 * response the total is stored in itemOffset; zero shows the empty view, and otherwise "refresh"
 * replaces resourceList and "load_more" appends to it before onDataLoaded. A rejected response or
 * failed request calls retryLoad for a refresh and onLoadFailed for a load-more, and a 401
 * restarts login and closes the screen.
 */
package com.neusoft.ruidao.ui;

import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.net.RequestCallback;
import com.neusoft.ruidao.api.user.CategoryResourceApi;
import com.neusoft.ruidao.util.LogUtil;

/**
 * Network data callback for the resource list.
 */
class ResourceDataCallback extends RequestCallback {

    private final String loadType;
    final DiscoveryResourceActivity activity;

    ResourceDataCallback(final DiscoveryResourceActivity activity, final String loadType) {
        this.activity = activity;
        this.loadType = loadType;
    }

    @Override
    public void onSuccess(final Object obj) {
        final String result = (String) obj;
        if (CategoryResourceApi.parseResources(result)) {
            // itemOffset holds the server total, not a position. ResourceScrollListener compares
            // it with resourceList.size() to decide whether more pages exist, so a total of 45
            // with 20 loaded allows another load.
            activity.itemOffset = CategoryResourceApi.getTotal();
            // A zero total on a load-more also shows the empty view, even though earlier items are
            // held.
            if (activity.itemOffset == 0) {
                activity.showEmptyView();
            } else {
                if (loadType.equals("refresh")) {
                    activity.resourceList = CategoryResourceApi.getResources();
                } else if (loadType.equals("load_more")) {
                    activity.resourceList.addAll(CategoryResourceApi.getResources());
                }
                activity.onDataLoaded();
            }
        } else {
            if (loadType.equals("refresh")) {
                activity.retryLoad(loadType);
            } else if (loadType.equals("load_more")) {
                activity.onLoadFailed();
            }
        }
    }

    @Override
    public void onFailure(final Throwable arg0, final int errorNo, final String strMsg) {
        LogUtil.logError("getResource onFailure errorNo=" + errorNo +
                   " strMsg=" + strMsg);
        if (errorNo == 401) {
            AppState.relogin();
            activity.finish();
        } else {
            if (loadType.equals("refresh")) {
                activity.retryLoad(loadType);
            } else if (loadType.equals("load_more")) {
                activity.onLoadFailed();
            }
        }
    }
}
