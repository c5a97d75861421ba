package com.neusoft.ruidao.ui;

import android.view.View;

/**
 * Click listener that reloads the propaganda data and shows the loading layout again.
 */
class PropagandaCategoryClickListener implements View.OnClickListener {

    final DiscoveryPropagandaActivity activity;
    private final String category;

    PropagandaCategoryClickListener(final DiscoveryPropagandaActivity activity,
                                    final String category) {
        this.activity = activity;
        this.category = category;
    }

    @Override
    public void onClick(final View arg0) {
        // Reloads this listener's category first, then swaps the retry row for the loading row
        // while the request runs.
        activity.loadData(category);
        activity.loadingLayout.showLoading();
    }
}
