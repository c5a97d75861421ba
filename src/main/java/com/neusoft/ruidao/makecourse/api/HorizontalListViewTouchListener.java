/*
 * Routes each raw touch on the view it is attached to into the list view's gesture detector, and
 * returns whether the detector consumed it.
 */
package com.neusoft.ruidao.makecourse.api;

import android.view.MotionEvent;
import android.view.View;

class HorizontalListViewTouchListener implements View.OnTouchListener {
    final HorizontalListView listView;

    HorizontalListViewTouchListener(HorizontalListView view) {
        this.listView = view;
    }

    public boolean onTouch(View v, MotionEvent event) {
        return this.listView.gestureDetector.onTouchEvent(event);
    }
}
