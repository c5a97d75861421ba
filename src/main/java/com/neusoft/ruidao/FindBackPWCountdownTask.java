/*
 * Timer task for the reset screen's resend countdown. Each run posts an empty message to the
 * activity's handler, which updates the button on the handler's thread.
 */
package com.neusoft.ruidao;

import android.os.Handler;

import java.util.TimerTask;

class FindBackPWCountdownTask extends TimerTask {
    final FindBackPWActivity activity;
    FindBackPWCountdownTask(FindBackPWActivity activity) {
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
