package com.neusoft.ruidao;

import android.os.Handler;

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
        // onDestroy may null the handler while this tick runs
        Handler handler = activity.handler;
        if (handler != null) {
            handler.obtainMessage().sendToTarget();
        }
    }
}
