/*
 * Turns gestures on a horizontal list view into list behaviour. Down and fling go straight to the
 * view, and scrolling adds to the view's pending offset. Taps and long presses are resolved to the
 * child under the finger and forwarded to the item listeners, unless the view's clicksBlocked flag
 * is set.
 */
package com.neusoft.ruidao.makecourse.api;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

class HorizontalListViewGestureListener extends GestureDetector.SimpleOnGestureListener {
    final HorizontalListView listView;

    HorizontalListViewGestureListener(HorizontalListView view) {
        this.listView = view;
    }

    public boolean onDown(MotionEvent e) {
        return this.listView.onDownEvent(e);
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return this.listView.onFlingEvent(e1, e2, velocityX, velocityY);
    }

    public void onLongPress(MotionEvent e) {
        this.listView.clearPressedState();
        // Only a non-negative child index counts as a hit.
        int position = this.listView.getChildIndexAt((int) e.getX(), (int) e.getY());
        if (position >= 0 && !this.listView.clicksBlocked) {
            View child = this.listView.getChildAt(position);
            AdapterView.OnItemLongClickListener listener = this.listView.getOnItemLongClickListener();
            if (listener != null) {
                // Adding firstVisibleIndex turns a child index into an adapter position: the third
                // visible child (2) with firstVisibleIndex 10 is item 12.
                position += this.listView.firstVisibleIndex;
                if (listener.onItemLongClick(this.listView, child, position, this.listView.adapter.getItemId(position))) {
                    // Feedback fires only when the listener reports that it handled the long
                    // press.
                    this.listView.performHapticFeedback(0);
                }
            }
        }
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        HorizontalListView.setTouchScrolling(this.listView, true);
        this.listView.setCurrentScrollState(ScrollState.SCROLL_STATE_TOUCH_SCROLL);
        this.listView.clearPressedState();
        HorizontalListView horizontalListView = this.listView;
        // The cast truncates, while onScrolledBy gets the rounded value, so a 2.6 px scroll adds 2
        // to nextX but reports 3.
        horizontalListView.nextX += (int) distanceX;
        this.listView.onScrolledBy(Math.round(distanceX));
        this.listView.requestLayout();
        return true;
    }

    public boolean onSingleTapConfirmed(MotionEvent e) {
        this.listView.clearPressedState();
        AdapterView.OnItemClickListener listener = this.listView.getOnItemClickListener();
        int position = this.listView.getChildIndexAt((int) e.getX(), (int) e.getY());
        if (position >= 0 && !this.listView.clicksBlocked) {
            View child = this.listView.getChildAt(position);
            int adapterPosition = position + this.listView.firstVisibleIndex;
            if (listener != null) {
                listener.onItemClick(this.listView, child, adapterPosition, this.listView.adapter.getItemId(adapterPosition));
                return true;
            }
        }
        // Reached when no child was hit, clicks are blocked or there is no item listener. The
        // view-level click listener then fires unless clicks are blocked, and false is returned.
        if (!(this.listView.clickListener == null || this.listView.clicksBlocked)) {
            this.listView.clickListener.onClick(this.listView);
        }
        return false;
    }
}
