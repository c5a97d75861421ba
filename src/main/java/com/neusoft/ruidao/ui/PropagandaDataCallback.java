/*
 * Applies a bulletin-list response to DiscoveryPropagandaActivity according to loadType. A parsed
 * response updates recordCount, then either replaces items for "refresh" or appends to them for
 * "load_more", and shows the list. A rejected response or a failed request calls retryLoading for
 * a refresh and onLoadFailed for a load-more.
 */
package com.neusoft.ruidao.ui;

import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.net.RequestCallback;
import com.neusoft.ruidao.api.user.BulletinApi;
import com.neusoft.ruidao.util.LogUtil;

/**
 * Network data callback for the propaganda list.
 */
class PropagandaDataCallback extends RequestCallback {

    /**
     * Only "refresh" and "load_more" change items; any other value still updates recordCount and
     * calls showList on success, but on failure nothing happens.
     */
    private final String loadType;
    final DiscoveryPropagandaActivity activity;

    PropagandaDataCallback(final DiscoveryPropagandaActivity activity,
                           final String loadType) {
        this.activity = activity;
        this.loadType = loadType;
    }

    @Override
    public void onSuccess(final Object obj) {
        final String result = (String) obj;
        if (BulletinApi.parseBulletinList(result)) {
            activity.recordCount = BulletinApi.getRecordCount();
            if (loadType.equals("refresh")) {
                activity.items = BulletinApi.getBulletins();
            } else if (loadType.equals("load_more")) {
                // Appending relies on a refresh having filled items; if items is still null this
                // throws NullPointerException.
                activity.items.addAll(BulletinApi.getBulletins());
            }
            activity.showList();
        } else {
            if (loadType.equals("refresh")) {
                activity.retryLoading(loadType);
            } else if (loadType.equals("load_more")) {
                activity.onLoadFailed();
            }
        }
    }

    @Override
    public void onFailure(final Throwable arg0, final int errorNo, final String strMsg) {
        LogUtil.logError("GetPropaganda onFailure errorNo=" + errorNo +
                   " strMsg=" + strMsg);
        // A 401 triggers a fresh login and closes this screen instead of offering a retry.
        if (errorNo == 401) {
            AppState.relogin();
            activity.finish();
        } else {
            if (loadType.equals("refresh")) {
                activity.retryLoading(loadType);
            } else if (loadType.equals("load_more")) {
                activity.onLoadFailed();
            }
        }
    }
}
