/*
 * Runs on the main thread, posted there by ResToastTask, and shows a string resource as a toast.
 * It reuses the single Toast in ToastHelper.toast and creates it on first use. That Toast is read
 * and changed only under ToastHelper.toastLock, which is shared with TextToastRunnable.
 */
package com.neusoft.ruidao.makecourse.util;

import android.content.Context;
import android.widget.Toast;

class ResToastRunnable implements Runnable {
    final ResToastTask launcher;
    private final int duration;
    private final int resId;
    private final Context context;

    ResToastRunnable(ResToastTask launcher, int resId, int duration,
            Context context) {
        this.launcher = launcher;
        this.resId = resId;
        this.duration = duration;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            synchronized (ToastHelper.toastLock) {
                if (ToastHelper.toast != null) {
                    if (FileUtils.getSdkVersion() <= 13) {
                        ToastHelper.toast.cancel();
                    }
                    ToastHelper.toast.setText(resId);
                    ToastHelper.toast.setDuration(duration);
                } else {
                    ToastHelper.toast = Toast.makeText(context, resId, duration);
                }
                ToastHelper.toast.show();
            }
        } catch (Exception e) {
            // Any failure here, such as a resource ID that does not resolve, is printed and
            // dropped, so it never propagates into the main looper.
            e.printStackTrace();
        }
    }
}
