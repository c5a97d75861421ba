/*
 * Drives paging for the resource list: it stores the scroll state on the activity and, while
 * scrolling, calls loadMore once the last row is visible and fewer rows than the server total are
 * held.
 */
package com.neusoft.ruidao.ui;

import android.widget.AbsListView;

/**
 * Scroll listener for the resource list.
 */
class ResourceScrollListener implements AbsListView.OnScrollListener {

    final DiscoveryResourceActivity activity;

    ResourceScrollListener(final DiscoveryResourceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem,
                         final int visible, final int total) {
        final RefreshListView listView = (RefreshListView) view;
        // The first-item index is passed on before the idle check, so it stays current even when
        // no load can start.
        listView.setFirstItemIndex(firstVisibleItem);
        // loadCount holds the last scroll state, and 0 is SCROLL_STATE_IDLE. With first 15,
        // visible 5 and total 20, 15+5-1 = 19 = total-1, so the last row is showing.
        if (activity.loadCount == 0) {
            return;
        }
        if (firstVisibleItem + visible - 1 == total - 1 &&
            activity.itemOffset > 0 && activity.resourceList.size() < activity.itemOffset && !activity.isLoading) {
            activity.loadMore();
        }
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
        activity.loadCount = scrollState;
    }
}
