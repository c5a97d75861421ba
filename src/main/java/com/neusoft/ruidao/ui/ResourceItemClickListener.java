/*
 * Opens CourseDetailActivity for a tapped resource row, reading the course ID and resource type
 * code from the row view through the adapter rather than from the row position.
 */
package com.neusoft.ruidao.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Item click listener for the resource list.
 */
class ResourceItemClickListener implements AdapterView.OnItemClickListener {

    final DiscoveryResourceActivity activity;

    ResourceItemClickListener(final DiscoveryResourceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView arg0, final View view, final int arg2,
                            final long arg3) {
        // Both values are looked up by the clicked view, so the adapter must have attached them to
        // each row it builds; the position and id arguments are not read.
        final String courseID = activity.resourceAdapter.getKey(view);
        final String resourceTypeCode = activity.resourceAdapter.getLabel(view);

        final Intent intent = new Intent(activity, CourseDetailActivity.class);
        intent.putExtra("courseID", courseID);
        intent.putExtra("resourceTypeCode", resourceTypeCode);
        activity.startActivity(intent);
    }
}
