/*
 * Abstract LinearLayout base whose subclasses must handle onResume and onPause, so a host can
 * forward lifecycle events to them.
 */
package com.neusoft.ruidao.ui;

import android.content.Context;
import android.widget.LinearLayout;

public abstract class BaseLinearView extends LinearLayout {

	public BaseLinearView(Context context) {
		super(context);
	}

	protected abstract void onResume();

	protected abstract void onPause();

}
