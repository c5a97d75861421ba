package com.neusoft.ruidao.adapter;

import android.widget.BaseAdapter;

/**
 * Adapter of the lists shown in RefreshListView; the list tells it when a touch ends.
 */
public abstract class AbstractMessageAdapter extends BaseAdapter {

	/**
	 * Hook called by RefreshListView on ACTION_UP after a DOWN it saw; no-op unless overridden.
	 */
	public void onTouchUp() {
	}
}
