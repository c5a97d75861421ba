package com.neusoft.ruidao.ui;

import android.view.View;

/**
 * Click listener that reloads the resource data and hides the loading layout.
 */
class ResourceCategoryClickListener implements View.OnClickListener {

    final DiscoveryResourceActivity activity;
    private final String category;

    ResourceCategoryClickListener(final DiscoveryResourceActivity activity,
                                  final String category) {
        this.activity = activity;
        this.category = category;
    }

    @Override
    public void onClick(final View v) {
        // Reloads the given category first, then hides the loading layout while the request runs.
        activity.loadData(category);
        activity.loadingLayout.hide();

    }
}
