/*
 * Lets code on any thread show a toast from a string resource or literal text. Each show call
 * starts a new thread whose task posts the work to the main looper. There, one shared Toast,
 * guarded by toastLock, is created once and then reused.
 */
package com.neusoft.ruidao.makecourse.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastHelper {
    static Toast toast = null;
    static Object toastLock = new Object();
    /**
     * Bound to the main looper when the class loads, so every posted toast runnable executes on
     * the main thread, no matter which thread called a show method.
     */
    static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void showResToast(Context context, int resId) {
        // Defaults to Toast.LENGTH_SHORT; the For variants take the duration, normally
        // LENGTH_SHORT or LENGTH_LONG.
        showResToastFor(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showResToastFor(Context context, int resId, int duration) {
        new Thread(new ResToastTask(resId, duration, context)).start();
    }

    public static void showTextToast(Context context, String message) {
        showTextToastFor(context, message, Toast.LENGTH_SHORT);
    }

    public static void showTextToastFor(Context context, String message,
            int duration) {
        new Thread(new TextToastTask(message, duration, context)).start();
    }
}
