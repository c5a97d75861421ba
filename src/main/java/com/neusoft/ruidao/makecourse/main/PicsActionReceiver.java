/*
 * Handles two broadcast actions. "Pics_selected" reads the selected image paths from SearchHistory
 * and clears them, so the same selection is not applied again, then passes them to addPicture.
 * "rotate" passes the "rotate" and "matrix" int extras (0 when absent) to the thumbnail adapter's
 * animateItems. Any other action is ignored.
 */
package com.neusoft.ruidao.makecourse.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.neusoft.ruidao.makecourse.imageloader.SearchHistory;

import java.util.ArrayList;

/**
 * Class PicsActionReceiver.
 * 
 */
class PicsActionReceiver extends BroadcastReceiver {

	final CourseMakeActivity activity;

	/**
	 * Instantiates a new pics action receiver.
	 * 
	 * @param base
	 */
	PicsActionReceiver(CourseMakeActivity base) {
		this.activity = base;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context,
	 * android.content.Intent)
	 */
	@Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("Pics_selected")) {
            ArrayList<String> selectedImages = SearchHistory
                    .getSearchHistory(activity);
            SearchHistory.clearSearchHistory(activity);
            activity.addPicture(selectedImages);
        } else if (action.equals("rotate")) {
            // With no adapter or no thumbnails there is nothing to animate, so the broadcast is
            // dropped.
            if (activity.thumbnailAdapter == null
                    || activity.thumbnailAdapter.getCount() <= 0) {
                return;
            }
            activity.thumbnailAdapter.animateItems(
                    intent.getIntExtra("rotate", 0),
                    intent.getIntExtra("matrix", 0));
        }
    }

}
