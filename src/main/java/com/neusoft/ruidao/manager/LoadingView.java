/*
 * Waiting panel with a prompt text and an animated ellipsis. start schedules a DotsTask every 500
 * ms, and LoadingTextHandler2 turns its messages into text updates. When the panel can be
 * cancelled, a full back-key press cancels the attached AsyncTask and HttpRequest, stops the
 * animation, hides the panel through FloatingWindowHelper and can finish the activity. release
 * drops the references and stops the timer.
 */
package com.neusoft.ruidao.manager;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.ruidao.filecache.ResourceIds;
import com.neusoft.ruidao.net.HttpRequest;

import java.util.Timer;

public class LoadingView extends LinearLayout {
	private Activity activity;

	private FloatingWindowHelper callback;

	/**
	 * Shared with DotsTask and LoadingTextHandler2 through package access.
	 */
	String dots = "";
	int dotStep = 1;

	private Timer timer = null;
	private DotsTask dotsTask = null;
	// 文字提示任务处理
	Handler textHandler;
	private boolean backPressed = false;
	private String promptText;
	private TextView promptView;
	TextView dotsView;
	// 返回键取消
	private boolean canCancel;
	// 取消时关闭页面
	private boolean finishOnCancel;
	private AsyncTask task;
	private HttpRequest request;

	public LoadingView(Activity activity, FloatingWindowHelper callback,
			String promptText, boolean canCancel, boolean finishOnCancel) {
		super(activity);

		this.activity = activity;
		this.callback = callback;
		this.promptText = promptText;
		this.canCancel = canCancel;
		this.finishOnCancel = finishOnCancel;

		initView();

		// The no-argument Handler binds to the looper of the thread running the constructor, so
		// dot updates are applied on that thread.
		textHandler = new LoadingTextHandler2(this);
	}

	// 初始化view
	private void initView() {
		LayoutInflater inflater = (LayoutInflater) activity.getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(ResourceIds.getInstance().getWaitingViewLayoutId(), this);
		promptView = (TextView) this
				.findViewById(ResourceIds.getInstance().getWaitingViewPromptTextId());
		promptView.setText(promptText);

		dotsView = (TextView) this
				.findViewById(ResourceIds.getInstance().getWaitingViewEllipsisTextViewId());
	}

	/**
	 * 释放引用
	 */
	public void release() {
		activity = null;
		promptView = null;
		dotsView = null;
		callback = null;

		stopTimer();

		task = null;
	}

	// 启动处理
	public void start() {
		// Stopping first keeps two timers from running if start is called twice. A cancelled Timer
		// cannot be scheduled again, so a new one is created.
		stopTimer();
		timer = new Timer();
		dotsTask = new DotsTask(this);
		// A delay of 0 shows one dot at once; after that the text changes every 500 ms through
		// one, two and three dots.
		timer.schedule(dotsTask, 0, 500);
	}

	// 停止定时任务
	public void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		if (dotsTask != null) {
			dotsTask.cancel();
			dotsTask = null;
		}
	}

	// 处理返回键
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (canCancel) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					// Cancel happens only on the key release, and only if the press also reached
					// this view, so a stray ACTION_UP alone does nothing.
					backPressed = true;
				} else if (event.getAction() == KeyEvent.ACTION_UP && backPressed) {
					backPressed = false;
					if (task != null) {
						task.cancel(true);
					}
					if (request != null) {
						request.cancel();
					}
					stopTimer();
					callback.hide();

					if (finishOnCancel) {
						activity.finish();
					}
				}

				// Back events are consumed whether or not they lead to a cancel.
				return true;
			} else {
				return super.dispatchKeyEvent(event);
			}
		}
		// When the panel cannot be cancelled, every key event is consumed, not only back.
		return true;
	}

	public void setCanCancel(boolean canCancel) {
		this.canCancel = canCancel;
	}

	public void setHttpRequest(HttpRequest request) {
		this.request = request;
	}

	public void setPageFinish(boolean finishOnCancel) {
		this.finishOnCancel = finishOnCancel;
	}

	public void setPromptText(int id) {
		this.promptView.setText(id);
	}

	public void setTask(AsyncTask task) {
		this.task = task;
	}
}
