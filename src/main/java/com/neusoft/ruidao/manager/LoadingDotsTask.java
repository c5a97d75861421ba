package com.neusoft.ruidao.manager;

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
        layout.handler.obtainMessage().sendToTarget();
    }
}
