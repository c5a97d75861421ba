/*
 * Timer task that calls the Loading screen's onLoginSuccess from the timer's background thread.
 */
package com.neusoft.ruidao;

import java.util.TimerTask;

class LoadingTask extends TimerTask {
    final Loading activity;
    LoadingTask(Loading activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.onLoginSuccess();
    }
}
