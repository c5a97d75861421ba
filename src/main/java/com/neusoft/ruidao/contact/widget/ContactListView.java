/*
 * List view that draws a FastScroller over its rows and feeds touch input to it. The scroller is
 * created by initScroller or lazily by setFastScrollEnabled. Touches go to the scroller first and
 * fall through to a lazily built GestureDetector and normal list handling. Adapter and size
 * changes are passed on to the scroller, and search mode stops it being drawn.
 */
package com.neusoft.ruidao.contact.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.neusoft.ruidao.download.FastScroller;

public class ContactListView extends ListView {
	/**
	 * Own flag reported by isFastScrollEnabled in place of ListView's built-in fast scroll state.
	 */
	protected boolean fastScrollEnabled = false;
	protected FastScroller scroller = null;
	protected GestureDetector gestureDetector = null;
	protected boolean inSearchMode = false;
	protected boolean fastScrollVisible = false;
	private float lastTouchDownX;

	public ContactListView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	public ContactListView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public void initScroller() {
		scroller = new FastScroller(getContext(), this);
		// A true fastScrollVisible marks the scroller hidden and hides it; the default false shows
		// it.
		scroller.setHidden(fastScrollVisible);
		scroller.setIndexBarEnabled(true);

		scroller.setColor(Color.BLACK);
		if (fastScrollVisible) {
			scroller.hide();
		} else {
			scroller.show();
		}
	}

	@Override
	public void draw(final Canvas canvas) {
		// The scroller is drawn after the rows so it sits on top of them.
		super.draw(canvas);

		if (!inSearchMode && scroller != null) {
			scroller.draw(canvas);
		}
	}

	public float getLastTouchDownEventX() {
		return lastTouchDownX;
	}

	public FastScroller getScroller() {
		return scroller;
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see android.widget.ListView#isFastScrollEnabled()
	 */
	@Override
	public boolean isFastScrollEnabled() {
		return fastScrollEnabled;
	}

	@Override
	public boolean onInterceptTouchEvent(final MotionEvent event) {
		// Always intercepting sends every touch to this view's onTouchEvent, so rows never receive
		// touches directly.
		return true;
	}

	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		if (scroller != null) {
			scroller.onSizeChanged(w, h, oldw, oldh);
		}
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// X of the last press, read back through getLastTouchDownEventX.
			lastTouchDownX = event.getX();
		}

		// If the scroller consumes the event, neither the gesture detector nor list scrolling sees
		// it.
		if (scroller != null && scroller.onTouchEvent(event)) {
			return true;
		} else {
			if (gestureDetector == null) {
				gestureDetector = new GestureDetector(getContext(),
						new ContactFlingListener(ContactListView.this));
			}
			gestureDetector.onTouchEvent(event);
			return super.onTouchEvent(event);
		}
	}

	@Override
	public void setAdapter(final ListAdapter adapter) {
		super.setAdapter(adapter);

		if (scroller != null) {
			scroller.setAdapter(adapter);
		}
	}

	@Override
	public void setFastScrollEnabled(final boolean enabled) {
		this.fastScrollEnabled = enabled;

		if (scroller == null) {
			initScroller();
		}
		if (this.fastScrollEnabled) {
			scroller.show();
		} else {
			scroller.hide();
		}

		requestLayout();
	}

	public void setInSearchMode(final boolean inSearchMode) {
		this.inSearchMode = inSearchMode;
	}

}
