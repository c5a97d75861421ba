/*
 * Seek bar whose 0–1000 progress tracks a MediaPlayer and which writes formatted times into a
 * CourseControllerBar. init inflates the bar and must run before formatting or progress updates.
 * progressHandler repeats message 1 to call updateProgress while the player plays,
 * SeekBarChangeHandler turns drags into seeks, and reset drops all references.
 */
package com.neusoft.ruidao.course.play;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.neusoft.ruidao.filecache.ResourceIds;
import com.neusoft.ruidao.util.AppUtil;

import java.util.Formatter;
import java.util.Locale;

/**
 * 
 * 
 * 音视频播放页面UI组件
 * 
 */
public class CourseSeekBar extends LinearLayout {

	private SeekBar progressBar;
	MediaPlayer mediaPlayer;
	private StringBuilder timeBuilder;
	private Formatter timeFormatter;

	/**
	 * True between the start and the stop of a drag; while it is true, updateProgress leaves the
	 * bar where the finger put it.
	 */
	boolean seeking;
	SeekListener seekListener;
	CourseControllerBar controllerBar;

	public CourseSeekBar(Context context) {
		super(context);
	}

	public CourseSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	final String formatTime(int milliseconds) {
		int seconds = milliseconds / 1000;
		int sec = seconds % 60;
		int minutes = (seconds / 60) % 60;
		int hours = seconds / 3600;

		// Formatter appends to timeBuilder, so the builder is cleared first; without this each
		// result would contain all the earlier ones. 65,000 ms gives 01:05, and 3,725,000 ms gives
		// 1:02:05.
		timeBuilder.setLength(0);

		return hours > 0 ? timeFormatter.format("%d:%02d:%02d", hours, minutes, sec).toString()
				: timeFormatter.format("%02d:%02d", minutes, sec).toString();
	}

	final int updateProgress() {
		if (mediaPlayer == null) {
			return 0;
		}

		int position = mediaPlayer.getCurrentPosition();
		// Duration is the player's value less 288 ms, as in getBufferPercentage, seekByTouch and
		// SeekBarChangeHandler.
		int duration = mediaPlayer.getDuration() - 288;

		if (progressBar != null && !seeking) {
			if (duration > 0) {
				// Scales to the maximum of 1000 set in init: 60,000 ms of 240,000 gives 250.
				long progress = 1000L * position / duration;
				progressBar.setProgress((int) progress);
			}

			int percent = getBufferPercentage();
			// getBufferPercentage returns position over duration as a percentage, so 25 becomes
			// 250 on the same scale.
			progressBar.setSecondaryProgress(percent * 10);
		}

		controllerBar.setTotalTime(formatTime(duration));
		// Once the position reaches the adjusted duration, both labels show the duration, and the
		// duration is returned in place of the position.
		if(position >= duration) {
			controllerBar.setCurrentTime(formatTime(duration));
			return duration;
		} else {
			controllerBar.setCurrentTime(formatTime(position));
			return position;
		}
	}

	private int getBufferPercentage() {
		int position = mediaPlayer.getCurrentPosition();
		int duration = mediaPlayer.getDuration() - 288;

		return position * 100 / duration;
	}

	public void reset() {
		progressBar = null;
		mediaPlayer = null;
		timeBuilder = null;
		timeFormatter = null;

		seekListener = null;
		controllerBar = null;
	}

	public void seekByTouch(Activity activity, float last_x) {
		if (mediaPlayer != null) {
			// Stops the update chain during the jump; it is restarted below.
			progressHandler.removeMessages(1);

			int duration = mediaPlayer.getDuration() - 288;
			// The duration is scaled by last_x divided by two entries of AppUtil.getScreenSize,
			// and that amount is subtracted from the current position.
			int millis = (int) (duration * (last_x / AppUtil.getScreenSize(activity)[0] / AppUtil
					.getScreenSize(activity)[2]));

			int seekTime = mediaPlayer.getCurrentPosition() - millis;
			mediaPlayer.seekTo(seekTime);

			if (seekListener != null) {
				seekListener.onSeekEnded(seekTime);
			}

			updateProgress();
			refreshProgress();
			progressHandler.sendEmptyMessage(1);
		}
	}

	private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBarChangeHandler(this);

	Handler progressHandler = new ProgressHandler(this);

	public void init(Context context, MediaPlayer mediaPlayer, CourseControllerBar controllerBar) {
		this.mediaPlayer = mediaPlayer;
		this.controllerBar = controllerBar;

		timeBuilder = new StringBuilder();
		timeFormatter = new Formatter(timeBuilder, Locale.getDefault());

		// here is the seekbar layout
		final LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(ResourceIds.getInstance().getCourseSeekBarLayoutId(), this);

		progressBar = (SeekBar) findViewById(ResourceIds.getInstance().getSeekBarId());
		progressBar.setOnSeekBarChangeListener(seekBarChangeListener);
		progressBar.setMax(1000);
	}

	public void setProgressToEnd() {
		progressBar.setProgress(1000);
	}

	public void refreshProgress() {
		updateProgress();
		progressHandler.sendEmptyMessage(1);
	}

	public void stopUpdates() {
		try {
			progressHandler.removeMessages(1);
		} catch (IllegalArgumentException ex) {
		}
	}

	public void resumeUpdates() {
		// Pending message 1 is removed before reposting so that two update chains never run at
		// once. A new chain starts only while the player is playing.
		updateProgress();
		try {
			progressHandler.removeMessages(1);
		} catch (IllegalArgumentException ex) {
		}

		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			progressHandler.sendEmptyMessage(1);
		}
	}

	public boolean isSeeking() {
		return seeking;
	}

	public void setEnable(boolean status) {
		progressBar.setEnabled(status);
	}

	public void setOnSeekBarListener(SeekListener seekListener) {
		this.seekListener = seekListener;

	}
}
