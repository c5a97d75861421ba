/*
 * A floating waiting prompt showing a message and a second text line that a timer updates.
 * startTimer stops any earlier timer, then schedules a DotsAnimationTask at once and every 500 ms.
 * The handler copies text into timeView. When the prompt is enabled and cancellable, a full back
 * press cancels the attached AsyncTask, stops the timer, hides the window and, if finishPage is
 * set, finishes the activity. release stops the timer and drops its references.
 */
package com.neusoft.ruidao.makecourse.main;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.ruidao.makecourse.common.FloatingWindow;
import com.neusoft.ruidao.makecourse.util.MakeCourseResourceIds;

import java.util.Timer;

public class WaitPromptLayout extends LinearLayout {
	
	/**
	 * Read by WaitPromptHandler, which shows it in timeView.
	 */
	String text = "";
	
	int state = 1;
	
	private Timer timer = null;
	
	private DotsAnimationTask timerTask = null;

	private Activity activity;
	
	private FloatingWindow dialogController;
	
	private boolean canCancel = true;
	
	private boolean cancelPending = false;
	
	private String message;
	
	private boolean enabled;
	
	private TextView messageView;
	
	private boolean finishPage;
	
	/**
	 * Built with the constructing thread's Looper, so messages sent from the timer thread update
	 * the views on that thread.
	 */
	Handler handler;
	
	TextView timeView;
	
	private AsyncTask task;
	
	public WaitPromptLayout(Activity activity, FloatingWindow dialogController, 
			String message, boolean enabled, boolean finishPage) {
		super(activity);
		this.activity = activity;
		this.dialogController = dialogController;
		this.message = message;
		this.enabled = enabled;
		this.finishPage = finishPage;
		initViews();
		handler = new WaitPromptHandler(this);
	}
	
	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) activity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(MakeCourseResourceIds.getInstance().getWaitingViewLayoutId(), this);
        messageView = (TextView) findViewById(MakeCourseResourceIds.getInstance().getWaitingViewPromptTextId());
        messageView.setText(message);
        timeView = (TextView) findViewById(MakeCourseResourceIds.getInstance().getWaitingViewEllipsisTextViewId());
	}
	
	public void release() {
		activity = null;
		messageView = null;
		timeView= null;
		dialogController = null;
		stopTimer();
		task = null;
	}
	
	public void startTimer() {
		stopTimer();
		timer = new Timer();
		timerTask = new DotsAnimationTask(this);
		timer.schedule(timerTask, 0, 500);
	}
	
	/**
	 * Cancels both timer and task so that no scheduled run fires again; with nothing running it
	 * does nothing.
	 */
	public void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// While enabled is false, every key event is consumed, back included. While enabled, only
		// back with canCancel set is handled here.
		boolean b = true;
		if (enabled) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && canCancel) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					cancelPending = true;
				} else if (event.getAction() == KeyEvent.ACTION_UP && cancelPending) {
					cancelPending = false;
					if (task != null) {
						// cancel(true) may interrupt the task's thread if it is running.
						task.cancel(true);
					}
					stopTimer();
					dialogController.hide();
					if (finishPage) {
						activity.finish();
					}
				}
			} else {
				b = super.dispatchKeyEvent(event);
			}
		}
		return b;
	}
	
	public void setCanCancel(boolean canCancel) {
		this.canCancel = canCancel;
	}
	
	public void setPageFinish(boolean finishPage) {
		this.finishPage = finishPage;
	}
	
	/**
	 * Takes a string resource id, not text.
	 */
	public void setPromptText(int str) {
		messageView.setText(str);
	}
	
	public void setTask(AsyncTask task) {
		this.task = task;
	}
	
}
