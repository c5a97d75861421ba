/*
 * Checks the feedback text before sending: blank input shows a toast, and any other text goes to
 * submitFeedback.
 */
package com.neusoft.ruidao.ui;

import android.view.View;

import com.neusoft.ruidao.R;
import com.neusoft.ruidao.filecache.ToastUtil;

/**
 * Submit button click listener for the feedback screen.
 */
class FeedbackSubmitListener implements View.OnClickListener {

    final FeedBackActivity activity;

    FeedbackSubmitListener(final FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        final String feedback = activity.feedbackEdit.getText().toString();
        // Trimming first means input made only of spaces counts as empty, while the untrimmed text
        // is what gets submitted.
        if (feedback.trim().equals("")) {
            ToastUtil.showResToast(activity.getApplicationContext(), R.string.content_empty);
        } else {
            activity.submitFeedback(feedback);
        }
    }
}
