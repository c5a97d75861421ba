/*
 * Bar of buttons and time labels, filled by bind from a layout resource. bind must run before the
 * setters that touch views without a null check: setCourseName, setEnable and the forward-button
 * methods. reset clears every reference, after which only setCurrentTime, setTotalTime and
 * updatePlayButton check for null.
 */
package com.neusoft.ruidao.course.play;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.ruidao.filecache.ResourceIds;

/**
 * 
 * 
 * 音视频播放页面UI组件
 * 
 */
public class CourseControllerBar extends LinearLayout {

	private Button playButton;
	private TextView titleView;
	private TextView currentTimeView;
	private TextView totalTimeView;
	private Button rewindButton;
	private Button forwardButton;
	private MediaPlayer mediaPlayer;
	/**
	 * Set by setControllerBarListener and cleared by reset.
	 */
	ControllerBarCallback controllerBarListener;

	public CourseControllerBar(Context context) {
		super(context);
	}

	public CourseControllerBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 资源释放
	 */
	public void reset() {
		mediaPlayer = null;

		playButton = null;
		titleView = null;
		currentTimeView = null;
		totalTimeView = null;
		rewindButton = null;
		forwardButton = null;

		controllerBarListener = null;
	}

	public void bind(Context context, MediaPlayer mediaPlayer) {
		this.mediaPlayer = mediaPlayer;
		final LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as root adds the layout's views as children of the bar, so the
		// lookups below search them.
		inflater.inflate(ResourceIds.getInstance().getCourseControllerBarLayoutId(), this);

		// 播放
		playButton = (Button) findViewById(ResourceIds.getInstance().getCourseControllerPlayPauseBtnId());
		playButton.setOnClickListener(playClickListener);

		// 标题
		titleView = (TextView) findViewById(ResourceIds.getInstance().getCourseControllerCourseNameId());

		// 当前播放时间
		currentTimeView = (TextView) findViewById(ResourceIds.getInstance().getCourseControllerCurrentTimeId());

		// 总时间
		totalTimeView = (TextView) findViewById(ResourceIds.getInstance().getCourseControllerTotalTimeId());

		// rewindButton is found by the comment-button id and forwardButton by the help-button id.
		// The first gets a BarNextClickListener and the second a BarReplayClickListener.
		rewindButton = (Button) findViewById(ResourceIds.getInstance().getCourseControllerCommentBtnId());
		forwardButton = (Button) findViewById(ResourceIds.getInstance().getCourseControllerHelpBtnId());

		rewindButton.setOnClickListener(new BarNextClickListener(this));
		forwardButton.setOnClickListener(new BarReplayClickListener(this));
	}

	public void hideForwardButton() {
		forwardButton.setVisibility(View.INVISIBLE);
	}

	public void showForwardButton() {
		forwardButton.setVisibility(View.VISIBLE);
	}

	public void updateTotalTimeLabel() {
		// Copies the total-time text into the current-time label; showEndState uses this together
		// with setProgressToEnd.
		currentTimeView.setText(totalTimeView.getText());
	}
	public void updatePlayButton() {
		if (playButton != null) {
			// Shows the pause drawable while the player is playing and the play drawable
			// otherwise.
			if (mediaPlayer.isPlaying()) {
				playButton.setBackgroundResource(ResourceIds.getInstance().getPauseDrawableId());
			} else {
				playButton.setBackgroundResource(ResourceIds.getInstance().getPlayDrawableId());
			}
		}
	}

	/**
	 * Created during construction, before any constructor body runs, so bind can attach it to the
	 * play button. It is another BarNextClickListener bound to this bar.
	 */
	private OnClickListener playClickListener = new BarNextClickListener(this);

	/**
	 * 设置监听
	 * 
	 * @param controllerBarListener
	 */
	public void setControllerBarListener(ControllerBarCallback controllerBarListener) {
		this.controllerBarListener = controllerBarListener;
	}

	public void setCourseName(String courseName) {
		titleView.setText(courseName);
	}

	public void setCurrentTime(String currentTime) {
		if (currentTimeView != null) {
			currentTimeView.setText(currentTime);
		}
	}

	public void setEnable(boolean status) {
		// The rewind button keeps its enabled state.
		playButton.setEnabled(status);
		forwardButton.setEnabled(status);
	}

	public void setTotalTime(String totalTime) {
		if (totalTimeView != null) {
			totalTimeView.setText(totalTime);
		}

	}
}
