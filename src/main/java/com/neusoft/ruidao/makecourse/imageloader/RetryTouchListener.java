/*
 * Calls the layout's RetryListener on a touch-down in the retry area, but only while the layout's
 * clickable flag is set.
 */
package com.neusoft.ruidao.makecourse.imageloader;

import android.view.MotionEvent;
import android.view.View;

class RetryTouchListener implements View.OnTouchListener {
	final ImageLoadingLayout layout;
	RetryTouchListener(ImageLoadingLayout layout) {
		this.layout = layout;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(!this.layout.clickable) {
			// Returning false leaves the touch unconsumed.
			return false;
		}
		
		if(event.getAction() == MotionEvent.ACTION_DOWN && layout.retryListener != null) {
			layout.retryListener.onRetry();
		}
		
		return true;
	}
}
