/*
 * Timer task that steps loginInfo through one, two and three dots, then posts a message so the
 * Loading handler redraws the text.
 */
package com.neusoft.ruidao;

import java.util.TimerTask;

class LoadingDotsTask extends TimerTask {
    final Loading activity;
    LoadingDotsTask(Loading activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        // cycle through one, two and three dots
        switch (activity.dotCount) {
        case 1:
            activity.loginInfo = ".  ";
            activity.dotCount++;
            break;
        case 2:
            activity.loginInfo = ".. ";
            activity.dotCount++;
            break;
        case 3:
            activity.loginInfo = "...";
            activity.dotCount = 1;
            break;
        // A dotCount outside 1 to 3 leaves loginInfo unchanged, but the redraw message is still
        // sent.
        default:
            break;
        }
        activity.handler.obtainMessage().sendToTarget();
    }
}
