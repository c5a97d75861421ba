package com.neusoft.ruidao.manager;

import android.os.Handler;

import java.util.TimerTask;

/**
 * Cycles the loading text through one, two and three dots, then asks the layout's handler to show it.
 */
class LoadingDotsTask extends TimerTask {

    final LoadingLayout layout;

    LoadingDotsTask(LoadingLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        switch (layout.dotCount) {
        case 1:
            layout.dotsText = ".  ";
            layout.dotCount++;
            break;
        case 2:
            layout.dotsText = ".. ";
            layout.dotCount++;
            break;
        case 3:
            layout.dotsText = "...";
            layout.dotCount = 1;
            break;
        }
        // release may null the handler while this tick runs on the timer thread
        Handler handler = layout.handler;
        if (handler != null) {
            handler.obtainMessage().sendToTarget();
        }
    }
}
