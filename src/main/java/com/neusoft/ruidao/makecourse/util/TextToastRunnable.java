/*
 * Counterpart of ResToastRunnable for literal text. Run on the main thread after TextToastTask
 * posts it, it shows the message through the single shared Toast in ToastHelper.toast, creating
 * that Toast on first use and touching it only under ToastHelper.toastLock.
 */
package com.neusoft.ruidao.makecourse.util;

import android.content.Context;
import android.widget.Toast;

class TextToastRunnable implements Runnable {
    final TextToastTask launcher;
    private final int duration;
    private final String message;
    private final Context context;

    TextToastRunnable(TextToastTask launcher, String message, int duration,
            Context context) {
        this.launcher = launcher;
        this.message = message;
        this.duration = duration;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            synchronized (ToastHelper.toastLock) {
                if (ToastHelper.toast != null) {
                    // On SDK versions up to 13, the shared toast is cancelled before its text is
                    // replaced; on later versions it is updated and shown again as it is.
                    if (FileUtils.getSdkVersion() <= 13) {
                        ToastHelper.toast.cancel();
                    }
                    ToastHelper.toast.setText(message);
                    ToastHelper.toast.setDuration(duration);
                } else {
                    ToastHelper.toast = Toast.makeText(context, message,
                            duration);
                }
                ToastHelper.toast.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
