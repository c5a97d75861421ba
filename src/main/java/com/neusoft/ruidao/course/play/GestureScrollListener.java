/*
 * Turns scroll gestures on the player's touch mask into seeks: each onScroll passes the horizontal
 * scroll distance to mediaController.onTouchSeek and consumes the event.
 */
package com.neusoft.ruidao.course.play;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class GestureScrollListener extends GestureDetector.SimpleOnGestureListener {
    final CoursePlayFragment owner;

    GestureScrollListener(CoursePlayFragment coursePlayFragment) {
        owner = coursePlayFragment;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        owner.mediaController.onTouchSeek(owner.activity, distanceX);// 进度条左右滑动触发的方法
        return true;
    }
}
