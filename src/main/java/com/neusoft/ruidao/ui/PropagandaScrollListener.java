package com.neusoft.ruidao.ui;

import android.widget.AbsListView;

/**
 * Scroll listener for the propaganda list.
 */
class PropagandaScrollListener implements AbsListView.OnScrollListener {

    final DiscoveryPropagandaActivity activity;

    PropagandaScrollListener(final DiscoveryPropagandaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem,
                         final int visibleItemCount, final int totalItemCount) {
        final RefreshListView listView = (RefreshListView) view;
        // The list gets its first visible index on every scroll, before the early return below.
        listView.setFirstItemIndex(firstVisibleItem);

        if (activity.scrollState == 0) {
            return;
        }
        // The last row is visible when first + visible - 1 equals total - 1. A page then loads
        // only if fewer than recordCount items are held and none is loading.
        if (firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1 &&
            activity.recordCount > 0 && activity.items.size() < activity.recordCount && !activity.loading) {
            activity.loadMore();
        }
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
        // Keeps the raw scroll state; SCROLL_STATE_IDLE is 0, which makes onScroll skip paging.
        activity.scrollState = scrollState;
    }
}
