/*
 * Copies the current loginInfo dots into the loading text view on the handler's thread, and skips
 * this once the view has been cleared.
 */
package com.neusoft.ruidao;

import android.os.Handler;
import android.os.Message;

class LoadingHandler extends Handler {
    final Loading activity;
    LoadingHandler(Loading activity) {
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        if (activity.loadingTextView != null) {
            activity.loadingTextView.setText(activity.loginInfo);
        }
    }
}
