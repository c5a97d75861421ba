/*
 * Runs on the worker thread started by ToastHelper and only posts a TextToastRunnable, carrying
 * the message, duration and context, to ToastHelper.mainHandler, so the toast is shown on the main
 * thread.
 */
package com.neusoft.ruidao.makecourse.util;

import android.content.Context;

class TextToastTask implements Runnable {
    private final int duration;
    private final String message;
    private final Context context;

    TextToastTask(String message, int duration, Context context) {
        this.message = message;
        this.duration = duration;
        this.context = context;
    }

    @Override
    public void run() {
        ToastHelper.mainHandler.post(new TextToastRunnable(this, message,
                duration, context));
    }
}
