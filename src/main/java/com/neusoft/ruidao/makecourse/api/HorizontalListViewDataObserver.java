/*
 * Keeps a horizontal list view in step with its adapter. A change flags the data as dirty for the
 * next layout, while invalidation resets the layout. Both also clear the pressed state and the
 * low-data flag, then redraw and lay out again.
 */
package com.neusoft.ruidao.makecourse.api;

import android.database.DataSetObserver;

class HorizontalListViewDataObserver extends DataSetObserver {
    final HorizontalListView listView;

    HorizontalListViewDataObserver(HorizontalListView view) {
        this.listView = view;
    }

    public void onChanged() {
        this.listView.dataChanged = true;
        this.listView.lowDataNotified = false;
        this.listView.clearPressedState();
        this.listView.invalidate();
        this.listView.requestLayout();
    }

    public void onInvalidated() {
        this.listView.lowDataNotified = false;
        this.listView.clearPressedState();
        this.listView.resetLayout();
        this.listView.invalidate();
        this.listView.requestLayout();
    }
}
