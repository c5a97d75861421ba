package com.neusoft.ruidao.ui;

import android.view.View;

/**
 * Retry click listener that reloads the service phone and shows the loading row again.
 */
class RankingListErrorRetryListener implements View.OnClickListener {

    final AboutInfoCallback holder;

    RankingListErrorRetryListener(final AboutInfoCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(final View arg0) {
        // Reaches the activity through the AboutInfoCallback holder. Reloads the service phone,
        // then hides the retry row and shows the loading row.
        holder.activity.loadServicePhone();
        holder.activity.loadingLayout.showLoading();
    }
}
