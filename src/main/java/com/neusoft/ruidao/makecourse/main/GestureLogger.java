/*
 * Logs down, fling, long-press and scroll gestures under the tag "cn". Every fling is reported as
 * consumed, while the other callbacks keep the default results.
 */
package com.neusoft.ruidao.makecourse.main;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

class GestureLogger extends GestureDetector.SimpleOnGestureListener {

	final CourseMakeActivity activity;
	
	GestureLogger(CourseMakeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		Log.e("cn", "onDown");
		return super.onDown(e);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		Log.e("cn", "onFling");
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		super.onLongPress(e);
		Log.e("cn", "onLongPress");
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		Log.e("cn", "onScroll");
		return super.onScroll(e1, e2, distanceX, distanceY);
	}
	
}
