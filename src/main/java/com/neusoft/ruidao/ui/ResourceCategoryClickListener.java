package com.neusoft.ruidao.ui;

import android.view.View;

/**
 * Click listener that reloads the resource data and shows the loading layout again.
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
        // Reloads the given category first, then swaps the retry row for the loading row while the
        // request runs.
        activity.loadData(category);
        activity.loadingLayout.showLoading();

    }
}
