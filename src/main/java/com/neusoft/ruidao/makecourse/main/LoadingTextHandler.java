/*
 * Copies the layout's current dots string into its text view on each message, and skips the update
 * while textView is null.
 */
package com.neusoft.ruidao.makecourse.main;

import android.os.Handler;
import android.os.Message;

class LoadingTextHandler extends Handler {

	final LoadingLayout layout;
	
	LoadingTextHandler(LoadingLayout layout) {
		this.layout = layout;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if(layout.textView != null) {
			layout.textView.setText(layout.dots);
		}
	}

}
