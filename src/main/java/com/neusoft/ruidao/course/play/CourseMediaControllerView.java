/*
 * Overlay that takes a CourseSeekBar and a CourseControllerBar from one layout and drives their
 * visibility. setMediaPlayer wires both children to the player and must come before any call that
 * reaches their views. showControls and showAndScheduleHide refresh the children and queue message
 * 0 on hideHandler after a delay. release and releaseViews stop progress messages and drop both
 * children.
 */
package com.neusoft.ruidao.course.play;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.neusoft.ruidao.filecache.ResourceIds;

/**
 * 
 * 
 * 音视频播放页面UI组件
 * 
 */
public class CourseMediaControllerView extends LinearLayout {
	private Context context;
	boolean visible = false;
	private MediaPlayer mediaPlayer;

	private Animation fadeAnimation;

	private CourseSeekBar seekBar;
	private CourseControllerBar controllerBar;

	/**
	 * Handler for the delayed message 0 queued by showControls and showAndScheduleHide. Each
	 * queueing first removes any pending message, so only the latest delay counts.
	 */
	private Handler hideHandler = new ControllerHandler(this);
	
	public CourseMediaControllerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	private void initViews() {
		final LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(ResourceIds.getInstance().getCourseMediaControllerLayoutId(), this);

		// The children inflate their own contents only later, in init and bind.
		seekBar = (CourseSeekBar) findViewById(ResourceIds.getInstance().getCourseSeekBarId());
		controllerBar = (CourseControllerBar) findViewById(ResourceIds.getInstance().getCourseAudioControllerBarId());

	}

	/**
	 * 释放资源
	 */
	public void release() {
		// Like releaseViews, this stops the seek bar's progress messages before reset.
		context = null;

		if (seekBar != null) {
			seekBar.stopUpdates();
			seekBar.reset();
			seekBar = null;
		}

		if (controllerBar != null) {
			controllerBar.reset();
			controllerBar = null;
		}

		if (fadeAnimation != null) {
			fadeAnimation.cancel();
			fadeAnimation = null;
		}
	}

	public void showControls(int timeout) {
		// After release or releaseViews the children are null, and the call does nothing.
		if ((hideHandler == null) || (seekBar == null) || (controllerBar == null)) {
			return;
		}

		try {
			hideHandler.removeMessages(0);
		} catch (IllegalArgumentException ex) {
		}

		// Cancelling the running animation, such as the one fadeOut starts, keeps it from carrying
		// on over a view that is shown again.
		Animation animation = this.getAnimation();
		if (animation != null) {
			animation.cancel();
		}

		this.setVisibility(VISIBLE);

		seekBar.resumeUpdates();
		controllerBar.updatePlayButton();

		// A timeout of 0, a missing player or a paused player queues nothing, so the controls stay
		// visible until they are hidden another way.
		if (timeout != 0 && mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				Message msg = hideHandler.obtainMessage(0);
				hideHandler.sendMessageDelayed(msg, timeout);
			}
		}
	}

	public void onTouchSeek(Activity activity, float last_x) {
		seekBar.seekByTouch(activity, last_x);
	}

	public void setMediaPlayer(Context context, MediaPlayer mediaPlayer) {
		seekBar.init(context, mediaPlayer, controllerBar);
		controllerBar.bind(context, mediaPlayer);
		this.mediaPlayer = mediaPlayer;
	}

	public void setListeners(SeekListener seekListener,
			ControllerBarCallback controllerBarListener) {
		seekBar.setOnSeekBarListener(seekListener);
		controllerBar.setControllerBarListener(controllerBarListener);
	}

	public void hideForwardButton() {
		controllerBar.hideForwardButton();
	}

	public void showForwardButton() {
		controllerBar.showForwardButton();
	}

	public void showEndState() {
		seekBar.setProgressToEnd();
		controllerBar.updateTotalTimeLabel();
	}

	/**
	 * Unlike showControls, this has no null checks and always uses 3000 ms, so it must not run
	 * after release.
	 */
	public void showAndScheduleHide() {
		seekBar.refreshProgress();
		controllerBar.updatePlayButton();

		hideHandler.removeMessages(0);
		Message msg = hideHandler.obtainMessage(0);
		hideHandler.sendMessageDelayed(msg, 3000);
	}

	/**
	 * 释放资源
	 */
	public void releaseViews() {
		if (seekBar != null) {
			seekBar.stopUpdates();
			seekBar.reset();
			seekBar = null;
		}

		if (controllerBar != null) {
			controllerBar.reset();
			controllerBar = null;
		}
	}

	public void fadeOut() {
		// The view is set GONE first and then given a 1-to-0 alpha animation over 3000 ms.
		setVisibility(View.GONE);
		fadeAnimation = new AlphaAnimation(1.0F, 0.0F);
		fadeAnimation.setDuration(3000L);
		this.setAnimation(fadeAnimation);
		fadeAnimation.startNow();
	}

	public boolean isSeeking() {
		return seekBar.isSeeking();
	}

	public void setCourseName(String courseName) {
		controllerBar.setCourseName(courseName);
	}

	public void setEnable(boolean status) {
		seekBar.setEnable(status);
		controllerBar.setEnable(status);
	}

}
