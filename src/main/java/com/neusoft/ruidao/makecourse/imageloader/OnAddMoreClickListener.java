/*
 * Handles the add-more button: it stores any current selection in SearchHistory, reopens the
 * folder picker with the same userID, limitNum, type and mode, and finishes the list.
 */
package com.neusoft.ruidao.makecourse.imageloader;

import android.content.Intent;
import android.view.View;

class OnAddMoreClickListener implements View.OnClickListener {
	final ImageLoadListActivity activity;

	OnAddMoreClickListener(ImageLoadListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// An empty selection is not written, leaving earlier stored history intact.
		if (activity.adapter != null
				&& activity.adapter.getSelectedPaths().size() > 0)
			SearchHistory.saveSearchHistory(activity,
					activity.adapter.getSelectedPaths());
		Intent intent = new Intent(activity, ImageLoaderActivity.class);
		intent.putExtra("userID", activity.getIntent().getStringExtra("userID"));
		intent.putExtra("limitNum", activity.limitNum);
		intent.putExtra("type", activity.type);
		intent.putExtra("mode", activity.getIntent().getStringExtra("mode"));
		activity.startActivity(intent);
		activity.finish();
	}

}
