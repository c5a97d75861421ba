package com.neusoft.ruidao.ui;

import android.view.View;

/**
 * Retry click listener shown when the ranking list request fails.
 */
class RankingErrorRetryListener implements View.OnClickListener {

    final RankingDataCallback callback;

    RankingErrorRetryListener(final RankingDataCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(final View v) {
        // Reaches the activity through the callback that created this listener. Requests again,
        // then switches the loading layout from retry back to loading.
        callback.activity.requestRankingList();
        callback.activity.loadingLayout.showLoading();
    }
}
