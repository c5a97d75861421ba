/*
 * Runs on the short-lived worker thread that ToastHelper starts and only posts a ResToastRunnable,
 * carrying the resource ID, duration and context, to ToastHelper.mainHandler so the toast is shown
 * on the main thread.
 */
package com.neusoft.ruidao.makecourse.util;

import android.content.Context;

class ResToastTask implements Runnable {
    private final int duration;
    private final int resId;
    private final Context context;

    ResToastTask(int resId, int duration, Context context) {
        this.resId = resId;
        this.duration = duration;
        this.context = context;
    }

    @Override
    public void run() {
        ToastHelper.mainHandler.post(new ResToastRunnable(this, resId,
                duration, context));
    }
}
