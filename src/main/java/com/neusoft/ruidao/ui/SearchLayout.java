package com.neusoft.ruidao.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * Because dispatch always returns true, this layout keeps receiving the whole gesture even when no
 * child took the DOWN event.
 */
public class SearchLayout extends LinearLayout {

	public SearchLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// Passes the event on to the children but always reports it as consumed.
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		super.dispatchTouchEvent(ev);
		return true;
	}
}
