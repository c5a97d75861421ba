/*
 * Gesture listener that makes a fling on ContactListView reveal its fast scroller.
 */
package com.neusoft.ruidao.contact.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * ContactListView 的手势监听类
 */
class ContactFlingListener extends GestureDetector.SimpleOnGestureListener {
	final ContactListView listView;

	ContactFlingListener(ContactListView listView) {
		this.listView = listView;
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see android.view.GestureDetector.SimpleOnGestureListener#onFling(android.view.MotionEvent,
	 * android.view.MotionEvent, float, float)
	 */
	@Override
	public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX,
			final float velocityY) {
		// The scroller exists only after initScroller or setFastScrollEnabled has run, hence the
		// check. The fling itself is left to the base class, which returns false.
		if (listView.scroller != null) {
			listView.scroller.show();
		}

		return super.onFling(e1, e2, velocityX, velocityY);
	}
}
