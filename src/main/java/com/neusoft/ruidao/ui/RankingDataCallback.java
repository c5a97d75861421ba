/*
 * Feeds the ranking response into DiscoveryRankingListActivity. A parsed response with a total of
 * zero shows the empty view, while a nonzero total stores the ranked users and the user's own rank
 * before onRankingLoaded. A rejected response calls onRankingFailed.
 */
package com.neusoft.ruidao.ui;

import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.net.RequestCallback;
import com.neusoft.ruidao.api.user.RankingApi;
import com.neusoft.ruidao.util.LogUtil;

/**
 * Network data callback for the ranking list.
 */
class RankingDataCallback extends RequestCallback {

    final DiscoveryRankingListActivity activity;

    RankingDataCallback(final DiscoveryRankingListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(final Object obj) {
        final String result = (String) obj;
        if (RankingApi.parseRanking(result)) {
            if (RankingApi.getTotal() == 0) {
                activity.showEmptyView();
            } else {
                activity.rankingList = RankingApi.getRankUsers();
                activity.rankingInfo = RankingApi.getMyRank();
                activity.onRankingLoaded();
            }
        } else {
            activity.onRankingFailed();
        }
    }

    @Override
    public void onFailure(final Throwable arg0, final int errorNo, final String strMsg) {
        LogUtil.logError("getRanking onFailure strMsg=" + strMsg);
        // A 401 restarts login and closes the screen.
        if (errorNo == 401) {
            AppState.relogin();
            activity.finish();
        } else if (activity.loadingLayout != null) {
            activity.loadingLayout.showRetry(new RankingErrorRetryListener(this));
        }
    }
}
