/*
 * Posts a ToastPostedTask carrying this task's text resource, duration and context onto
 * ToastUtil.mainHandler, so the toast is shown on that handler's thread rather than the caller's.
 */
package com.neusoft.ruidao.filecache;

import android.content.Context;

class ToastPostTask implements Runnable {
    private final int textRes;
    private final int duration;
    private final Context context;

    ToastPostTask(int textRes, int duration, Context context) {
        this.textRes = textRes;
        this.duration = duration;
        this.context = context;
    }

    @Override
    public void run() {
        ToastUtil.mainHandler.post(new ToastPostedTask(this, textRes, duration, context));
    }
}
