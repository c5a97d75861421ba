/*
 * Plays a local video file into a SurfaceView through a MediaPlayer and keeps playback in line
 * with an audio-focus state. The helper listeners it creates get this fragment as owner and read
 * or change its package-private fields directly. The lifecycle order matters: onCreate stores the
 * activity and any restored path, onCreateView inflates the views, and onStart sets up the surface
 * and window helpers. VideoSurfaceCallback then builds and prepares the player, and onPrepared
 * starts it through applyVolume. In applyVolume, NoFocusNoDuck pauses, NoFocusCanDuck plays at 0.1
 * volume and Focused plays at full volume.
 */
package com.neusoft.ruidao.course.play;

import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.neusoft.ruidao.filecache.ResourceIds;
import com.neusoft.ruidao.filecache.ToastUtil;
import com.neusoft.ruidao.manager.FloatingWindowHelper;

public class CourseVideoFragment extends CoursePlayFragment2 implements
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnPreparedListener, PlayStateListener {
	private SurfaceView surfaceView;
	SurfaceHolder surfaceHolder;
	MediaPlayer mediaPlayer;
	private int startPosition = 0;
	FragmentActivity activity;
	boolean resumed = false;
	String videoPath;
	CourseMediaControllerView controllerView;
	private WindowManager windowManager = null;
	private FloatingWindowHelper windowManagerHelper = null;
	CourseInputDialogView overlay;
	/**
	 * Starting at NoFocusNoDuck means applyVolume pauses rather than plays until requestAudioFocus
	 * or onPlayEnd sets Focused.
	 */
	AudioFocusState audioFocus = AudioFocusState.NoFocusNoDuck;
	AudioFocusHelper audioFocusHelper = null;
	/**
	 * Cleared by release and by each surface creation, and set only at the end of onPrepared;
	 * VideoTouchListener ignores touches while it is false.
	 */
	boolean prepared = false;
	private SurfaceHolder.Callback surfaceCallback = new VideoSurfaceCallback(this);
	ControllerBarCallback playbackControls = new PlaybackControlListener(this);
	boolean videoPathReady = false;
	SeekListener controllerCallback = new CourseControllerListener(this);
	
	/**
	 * startPosition is used only in onPrepared; after a state restore the no-argument constructor
	 * runs, so playback starts from 0.
	 */
	public CourseVideoFragment(String path,int position) {
		videoPath = path;
		startPosition = position;
	}

	/**
	 * For the fragment manager when it restores the player; onCreate takes the path back from the
	 * saved state.
	 */
	public CourseVideoFragment() {
	}

	private void initSurface() {
		// Below API 8 no helper is made and focus counts as held, so requestAudioFocus and
		// releaseAudioFocus change nothing there.
		if (Build.VERSION.SDK_INT >= 8) {
			audioFocusHelper = new AudioFocusHelper(
					activity.getApplicationContext(), this);
		} else {
			audioFocus = AudioFocusState.Focused;
		}
		// surfaceView must already be set by onCreateView, and the added callback is what later
		// creates and prepares the player.
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
		surfaceHolder.addCallback(surfaceCallback);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	/** Starts or resumes the mediaPlayer and shows the controller,
	 * scheduling it to hide again.
	 */
	private void startPlayback() {
		if (mediaPlayer != null) {
			mediaPlayer.start();
			if (controllerView != null) {
				controllerView.showAndScheduleHide();
			}
		}
	}

	/** Pauses the mediaPlayer. Pausing the mediaPlayer leaves it in the PAUSED state, a
	 * state from which the mediaPlayer can be restarted by simply calling start().
	 */
	private void pausePlayback() {
		if (mediaPlayer != null) {
			mediaPlayer.pause();
			if (controllerView != null) {
				controllerView.showControls(0);
			}
		}
	}

	private void requestAudioFocus() {
		// If the helper refuses, the state stays as it was, so the following applyVolume still
		// pauses or ducks.
		if (audioFocus != AudioFocusState.Focused && audioFocusHelper != null) {
			if (audioFocusHelper.requestFocus()) {
				audioFocus = AudioFocusState.Focused;
			}
		}
	}

	/*
	 * Shows the floating overlay window, replacing any previous one
	 */
	final void showOverlay() {
		// Relies on onStart having created windowManagerHelper and set windowManager.
		if (overlay != null) {
			overlay.release();
		}
		overlay = new CourseInputDialogView(this, windowManagerHelper);
		windowManagerHelper.show(windowManager, overlay, getResources()
				.getDimensionPixelSize(
						ResourceIds.getInstance().getCommentDialogWidthId()),
				getResources().getDimensionPixelSize(
						ResourceIds.getInstance().getCommentDialogHeightId()));
		windowManagerHelper.show();
	}

	private View inflateLayout(LayoutInflater inflater, ViewGroup container) {
		View layout = inflater.inflate(
				ResourceIds.getInstance().getCourseVideoLandscapeLayoutId(),
				container, false);
		surfaceView = (SurfaceView) layout.findViewById(ResourceIds
				.getInstance().getCourseVideoSurfaceViewId());
		controllerView = (CourseMediaControllerView) layout
				.findViewById(ResourceIds.getInstance()
						.getVideoCourseMediaControllerLayoutId());
		return layout;
	}

	/**
	 * For example, a playing player in NoFocusCanDuck drops to 0.1 and keeps playing, while a
	 * paused one in Focused is set to 1.0 and started, which also shows the controller.
	 */
	void applyVolume() {
		if (mediaPlayer != null) {
			if (audioFocus == AudioFocusState.NoFocusNoDuck) {
				if (mediaPlayer.isPlaying()) {
					pausePlayback();
				}
			} else {
				if (audioFocus == AudioFocusState.NoFocusCanDuck) {
					mediaPlayer.setVolume(0.1f, 0.1f);
				} else {
					mediaPlayer.setVolume(1.0f, 1.0f);
				}
				if (!mediaPlayer.isPlaying()) {
					startPlayback();
				}
			}
		}
	}

	@Override
	public void onPlayEnd() {
		// Sets Focused without asking the helper, so applyVolume restores full volume and resumes
		// playback.
		audioFocus = AudioFocusState.Focused;
		applyVolume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflateLayout(inflater, container);
		view.setOnTouchListener(new VideoTouchListener(this));
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		// The restored path replaces the constructor's, and the "videoPath" key must match
		// onSaveInstanceState.
		if (savedInstanceState != null)
			videoPath = savedInstanceState.getString("videoPath");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("videoPath", videoPath);
	}

	/**
	 * With cleanUp false the player is kept, but the surface reference is still dropped, the
	 * controller is released and touch handling stops.
	 */
	public void release(boolean cleanUp) {
		if (cleanUp && mediaPlayer != null) {
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (surfaceView != null) {
			surfaceView = null;
		}
		if (controllerView != null) {
			controllerView.release();
		}
		prepared = false;
	}

	@Override
	public void onVisibilityChanged(boolean visible) {
		// Visible means ducking and hidden means pausing; the change is applied only while
		// playing, so a paused video is not started by becoming visible.
		if (visible) {
			audioFocus = AudioFocusState.NoFocusCanDuck;
		} else {
			audioFocus = AudioFocusState.NoFocusNoDuck;
		}
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			applyVolume();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		initSurface();
		windowManager = activity.getWindowManager();
		windowManagerHelper = new FloatingWindowHelper();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
		if (controllerView != null) {
			controllerView.showControls(0);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The player is freed first, then focus is given back, then any overlay window is removed.
		release(true);
		releaseAudioFocus();
		if (overlay != null) {
			overlay.release();
			overlay = null;
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		controllerView.showControls(0);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning true tells MediaPlayer the error was handled, so onCompletion is not also
		// called; the activity is then closed.
		release(true);
		releaseAudioFocus();
		ToastUtil.showTextToast(activity, activity.getResources().getString(
				ResourceIds.getInstance().getCourseFileParseErrorStringId()));
		activity.finish();
		return true;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		requestAudioFocus();
		applyVolume();
		// The seek comes after applyVolume may have started playback, and is skipped for 0 or
		// negative positions.
		if (startPosition > 0) {
			mediaPlayer.seekTo(startPosition);
		}
		prepared = true;
	}

	void releaseAudioFocus() {
		// The state goes back to NoFocusNoDuck only if focus was held and abandoning it succeeded.
		if (audioFocus == AudioFocusState.Focused && audioFocusHelper != null
				&& audioFocusHelper.abandonFocus()) {
			audioFocus = AudioFocusState.NoFocusNoDuck;
		}
	}
}
