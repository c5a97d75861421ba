package com.neusoft.ruidao.manager;

import android.os.Handler;
import android.os.Message;

/**
 * Shows the current dots in the loading text, once the layout is not released.
 */
class LoadingTextHandler extends Handler {

    final LoadingLayout layout;

    LoadingTextHandler(LoadingLayout layout) {
        this.layout = layout;
    }

    @Override
    public void handleMessage(Message msg) {
        if (layout.loadingText != null) {
            layout.loadingText.setText(layout.dotsText);
        }
    }
}
