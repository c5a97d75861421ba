package com.neusoft.ruidao;

import java.util.TimerTask;

/**
 * Runs on the Timer thread. It posts an empty message so the label update happens on the handler's
 * thread.
 */
class CountdownTask extends TimerTask {
    final RegisterActivity activity;
    CountdownTask(RegisterActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.handler.obtainMessage().sendToTarget();
    }
}
