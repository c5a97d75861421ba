/*
 * Applies a resource-list response to the hot-list screen in the refresh or load-more mode it was
 * built with. A parsed reply sets the total count, then shows the empty state for zero, or
 * replaces or extends the items before showing the list. A parse failure or a non-401 network
 * failure retries on refresh and reports a failed load on load-more; a 401 triggers re-login and
 * closes the screen. Other mode strings leave items untouched.
 */
package com.neusoft.ruidao.ui;

import com.neusoft.ruidao.api.user.ResourceListApi;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.net.RequestCallback;
import com.neusoft.ruidao.util.LogUtil;

class ResourceListCallback extends RequestCallback {

    final DiscoveryHotActivity activity;
    private final String mode;

    ResourceListCallback(DiscoveryHotActivity activity, String mode) {
        this.activity = activity;
        this.mode = mode;
    }


    @Override
    public void onSuccess(Object object) {
        if(ResourceListApi.parseListResponse((String) object)){
            // recordCount holds the total record count, not a page offset. HotScrollListener compares
            // it with items.size().
            activity.recordCount = ResourceListApi.getRecordSum();

            // A zero total shows the empty state and leaves items as they were.
            if (activity.recordCount == 0) {
                activity.showEmpty();

            } else {
                if(mode.equals("refresh")){
                    // Refresh replaces the list object itself, while load-more appends to it, so
                    // items must already be a mutable list from an earlier refresh.
                    activity.items = ResourceListApi.getResources();

                }else if(mode.equals("load_more")){
                    activity.items.addAll(ResourceListApi.getResources());
                }
                activity.showList();
            }

        }else{
            if(mode.equals("refresh")){
                activity.retryLoading(mode);
            }else{
                if(mode.equals("load_more")){
                    activity.onLoadFailed();
                }
            }
        }
    }


    @Override
    public void onFailure(Throwable error, int statusCode, String content) {
        LogUtil.logError("getResource Error strMsg=" + content);
        if (statusCode == 401) {
            // 重新登陆
            AppState.relogin();
            activity.finish();
        } else {
            if(mode.equals("refresh")){
                activity.retryLoading(mode);
            }else{
                if(mode.equals("load_more")){
                    activity.onLoadFailed();
                }
            }
        }
    }
}
