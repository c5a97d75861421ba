/*
 * Retry handler for a failed recommend-list cache load. It refreshes the fragment and shows the
 * loading state again.
 */
package com.neusoft.ruidao.ui;

import android.view.View;

class ListRetryListener implements View.OnClickListener {
	
	final LoadListTask task;
	
	ListRetryListener(final LoadListTask task) {
		this.task = task;
	}

	@Override
	public void onClick(final View v) {
		task.fragment.refresh();
		task.fragment.loadingLayout.showLoading();
	}
}
