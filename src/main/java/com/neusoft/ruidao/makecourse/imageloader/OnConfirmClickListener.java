/*
 * Handles the confirm button: it saves the adapter's selection to SearchHistory, warns when
 * nothing is stored or selected, and otherwise acts on the type extra.
 */
package com.neusoft.ruidao.makecourse.imageloader;

import android.content.Intent;
import android.view.View;

import com.neusoft.ruidao.filecache.ToastUtil;
import com.neusoft.ruidao.makecourse.main.CourseMakeActivity;

class OnConfirmClickListener implements View.OnClickListener {
	final ImageLoadListActivity activity;

	OnConfirmClickListener(ImageLoadListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.adapter != null) {
			SearchHistory.saveSearchHistory(activity,
					activity.adapter.getSelectedPaths());
		}
		// When an adapter exists the history here is the selection just saved above.
		if ((SearchHistory.getSearchHistory(activity).size() == 0)
				&& (activity.adapter == null || activity.adapter
						.getSelectedPaths().size() == 0)) {
			ToastUtil.showTextToast(activity, "No pic selected!");
		} else {
			// Type insert broadcasts the Pics_selected action and closes the list; type select
			// opens CourseMakeActivity with the userID and mode extras; any other value does
			// nothing.
			if (activity.type.equals("insert")) {
				Intent intent = new Intent();
				intent.setAction("Pics_selected");
				activity.sendBroadcast(intent);
				activity.finish();
			} else if (activity.type.equals("select")) {
				Intent intent = new Intent(activity, CourseMakeActivity.class);
				intent.putExtra("userID", activity.getIntent()
						.getStringExtra("userID"));
				intent.putExtra("mode", activity.getIntent()
						.getStringExtra("mode"));
				activity.startActivity(intent);
				activity.finish();
			}
		}
	}
}
