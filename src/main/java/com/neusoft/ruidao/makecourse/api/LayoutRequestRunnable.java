/*
 * Runnable whose only effect is asking the horizontal list view for a new layout pass.
 */
package com.neusoft.ruidao.makecourse.api;

class LayoutRequestRunnable implements Runnable {
    final HorizontalListView listView;

    LayoutRequestRunnable(HorizontalListView view) {
        this.listView = view;
    }

    public void run() {
        this.listView.requestLayout();
    }
}
