/*
 * Turns the feedback request's outcome into a call on FeedBackActivity: a success string that
 * parses as accepted leads to onFeedbackSuccess, and a rejected result or a failed request leads
 * to onFeedbackFailed.
 */
package com.neusoft.ruidao.ui;

import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.net.RequestCallback;
import com.neusoft.ruidao.api.user.FeedbackApi;
import com.neusoft.ruidao.util.LogUtil;

/**
 * Network data callback for the feedback submission.
 */
class FeedbackDataCallback extends RequestCallback {

    final FeedBackActivity activity;

    FeedbackDataCallback(final FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(final Object obj) {
        // The success payload is cast to String, so the request layer must deliver text here, or a
        // ClassCastException is thrown.
        final String result = (String) obj;
        if (FeedbackApi.parseFeedbackResult(result)) {
            activity.onFeedbackSuccess();
        } else {
            activity.onFeedbackFailed();
        }
    }

    @Override
    public void onFailure(final Throwable arg0, final int errorNo, final String strMsg) {
        LogUtil.logError("FeedBack onFailure strMsg=" + strMsg);
        // A 401 status sends the user to log in again through AppState and skips the failure
        // notice.
        if (errorNo == 401) {
            AppState.relogin();
        } else {
            activity.onFeedbackFailed();
        }
    }
}
