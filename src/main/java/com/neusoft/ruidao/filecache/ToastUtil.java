/*
 * Shows toasts from any calling thread: each show method starts a new thread for a task, and the
 * text task forwards its work to mainHandler, which is bound to the main looper where Android UI
 * work runs. Duration defaults to Toast.LENGTH_SHORT, and cancelToast acts only once a toast is
 * stored.
 */
package com.neusoft.ruidao.filecache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil{

	 static Toast toast = null;  
	 static Object toastLock = new Object();  
	 static Handler mainHandler = new Handler(Looper.getMainLooper());
	 
	 public static void cancelToast() {
	        if (toast != null) {
	            toast.cancel();
	        }
	 }
	 
	 public static void showResToast(Context context, final int textRes) {  
	        showResToastWithDuration(context, textRes, Toast.LENGTH_SHORT);  
	 }  
	  
	 public static void showResToastWithDuration(Context context, final int textRes, final int duration) {  
	    	new Thread(new ToastPostTask(textRes, duration, context)).start();
	 } 
	 
	 public static void showTextToast(Context context, final String text) {  
	        showTextToastWithDuration(context, text, Toast.LENGTH_SHORT);  
	 }  
	  
	 public static void showTextToastWithDuration(Context context, final String text, final int duration) {  
	    new Thread(new ToastTextRunnable(text, duration, context)).start();
	 } 
}
