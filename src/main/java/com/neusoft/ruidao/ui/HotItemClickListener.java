/*
 * Opens the course detail screen for a tapped row of the hot-list screen, with the course ID and
 * resource type code read from the activity's adapter by the row's view rather than by position.
 */
package com.neusoft.ruidao.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class HotItemClickListener implements AdapterView.OnItemClickListener {
    final DiscoveryHotActivity activity;

    HotItemClickListener(DiscoveryHotActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        String courseId = activity.adapter.getKey(view);
        String strCode = activity.adapter.getLabel(view);

        Intent intent = new Intent(activity, CourseDetailActivity.class);
        intent.putExtra("courseID", courseId);
        intent.putExtra("resourceTypeCode", strCode);
        activity.startActivity(intent);
    }
}
