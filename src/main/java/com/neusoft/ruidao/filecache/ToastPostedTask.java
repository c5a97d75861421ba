/*
 * Shows a toast from a string resource through the single shared ToastUtil.toast, holding
 * ToastUtil.toastLock so concurrent posts don't race on it. The first call creates the toast with
 * Toast.makeText. Later calls reuse it, changing only its text and duration. Any exception is
 * printed and dropped.
 */
package com.neusoft.ruidao.filecache;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.neusoft.ruidao.util.AppUtil;

class ToastPostedTask implements Runnable {
    final ToastPostTask postTask;
    private final int textRes;
    private final int duration;
    private final Context context;

    ToastPostedTask(ToastPostTask postTask, int textRes, int duration, Context context) {
        this.postTask = postTask;
        this.textRes = textRes;
        this.duration = duration;
        this.context = context;
    }

    @Override
    public void run(){
        try {
            synchronized(ToastUtil.toastLock){
                if(null != ToastUtil.toast){
                    // On SDK versions up to HONEYCOMB_MR2 the showing toast is cancelled before
                    // its text is changed and it is shown again.
                    if(AppUtil.getSdkVersion() <= Build.VERSION_CODES.HONEYCOMB_MR2){
                        ToastUtil.toast.cancel();
                    }

                    ToastUtil.toast.setText(textRes);
                    ToastUtil.toast.setDuration(duration);
                }
                else{
                    ToastUtil.toast = Toast.makeText(context, textRes, duration);
                }

                ToastUtil.toast.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
