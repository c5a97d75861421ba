/*
 * Restarts a load on the hot-list screen in the mode given at construction and switches the
 * loading layout back to its loading display.
 */
package com.neusoft.ruidao.ui;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final DiscoveryHotActivity activity;
    private final String mode;

    ReloadClickListener(DiscoveryHotActivity activity, String mode) {
        this.activity = activity;
        this.mode = mode;
    }

    

    @Override
    public void onClick(View v) {
        activity.loadData(mode);
        activity.loadingLayout.showLoading();
    }
}
