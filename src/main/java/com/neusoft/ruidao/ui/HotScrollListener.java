/*
 * Drives paging on the hot-list screen. It passes the first visible index to the RefreshListView,
 * then asks the activity for more items when the last row is visible during a scroll, a total has
 * been reported, and fewer items than that total are loaded.
 */
package com.neusoft.ruidao.ui;

import android.widget.AbsListView;

class HotScrollListener implements AbsListView.OnScrollListener {
    final DiscoveryHotActivity activity;

    HotScrollListener(DiscoveryHotActivity activity) {
        this.activity = activity;
    }
    

    @Override
    public void onScroll(AbsListView run, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        ((RefreshListView) run).setFirstItemIndex(firstVisibleItem);

        // 滚动到最后一项且还有未加载的数据时加载更多
        if (activity.scrollState != 0 &&
                firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1 &&
                activity.recordCount > 0 &&
                activity.items.size() < activity.recordCount) {
            // Example: first 15, visible 5, total 20 gives 15+5-1 = 19, the last index; the
            // loading flag stops repeated scroll events from starting a second request.
            if (!activity.loading) {
                activity.loadMore();
            }
        }

    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The scroll state is 0 when idle, so load-more runs only during scrolling.
        activity.scrollState = scrollState;
    }
}
