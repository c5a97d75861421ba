/*
 * Plays a course made of an audio track and a gallery of page images taken from one archive file,
 * keeping the shown page in step with the audio position. onResume runs initPlayer once, which
 * opens the archive, sets up the image loader and starts DownloadTask2; its onSuccess stores page
 * names, page start times and the saved position, then prepares the MediaPlayer from the archive's
 * audio.mp3 segment. Playback begins in seekToSavedPosition, which waits until both the page data
 * and the prepared player are in place. The listener classes in this package reach into
 * package-level fields to drive the question input, completion panel, chat list and floating
 * comment window. focusState, set by the focus and visibility callbacks, decides through
 * updateVolumeAndPlayback whether to pause, duck or play, and progress goes both to a local
 * progress file and to the server through submitProgress.
 */
package com.neusoft.ruidao.course.play;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvevik.media.archive.ArchiveException;
import com.pelvevik.media.archive.FileSegment;
import com.pelvevik.media.archive.pack.ArchiveReader;
import com.dr.project.IM.pubsub.ChatItem;
import com.dr.project.IM.pubsub.CourseNode;
import com.neusoft.ruidao.filecache.ResourceIds;
import com.neusoft.ruidao.filecache.StoragePaths;
import com.neusoft.ruidao.filecache.ToastUtil;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.manager.CourseMessageCallback;
import com.neusoft.ruidao.manager.CourseNotifier;
import com.neusoft.ruidao.manager.DownloadCallback2;
import com.neusoft.ruidao.manager.DownloadRecord;
import com.neusoft.ruidao.manager.DownloadTask2;
import com.neusoft.ruidao.manager.FloatingWindowHelper;
import com.neusoft.ruidao.manager.ImageGalleryAdapter;
import com.neusoft.ruidao.model.CourseMessage;
import com.neusoft.ruidao.net.HttpRequest;
import com.neusoft.ruidao.api.user.ResourceProgressApi;
import com.neusoft.ruidao.net.image.overlay.ImageLoader;
import com.neusoft.ruidao.util.AppUtil;
import com.neusoft.ruidao.util.LogUtil;
import com.stats.agent.Analytics;

import org.jivesoftware.smackx.pubsub.SimplePayload;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 播放器
 */
public class CoursePlayFragment extends CoursePlayFragment2 implements
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnPreparedListener, PlayStateListener,
		CourseMessageCallback, DownloadCallback2 {

	/**
	 * Compared in PlaybackSeekListener: "course_play_page_mode" makes a page change call
	 * controlListener.onNext, while "course_play_video_mode", the value set here, only moves the
	 * gallery.
	 */
	String playMode = "course_play_video_mode";

	private String filePath;
	private int width;
	private int height;
	private HttpRequest progressRequest;
	private ImageLoader imageLoader;
	private DownloadRecord dataSource;
	CourseInputDialogView inputDialog;

	MediaPlayer mediaPlayer;

	/*
	 * 音频焦点
	 */
	AudioFocusState2 focusState = AudioFocusState2.NoFocusNoDuck;

	/*
	 * 音频焦点
	 */
	AudioFocusHelper audioFocusHelper = null;
	/*
	 * Playing position in milliseconds
	 */
	private int resumePosition = 0;
	/*
	 * Set once the media player is prepared
	 */
	private boolean prepared = false;
	/*
	 * Use to handle pages loading status
	 */
	private boolean dataLoaded = false;

	// 是否播放完成
	private boolean completed = false;

	/**
	 * Page image names and their start times, both filled by onSuccess from dataSource; the page
	 * lookups treat pageStartTimes as one Integer per page, ascending, in the same units as
	 * MediaPlayer positions.
	 */
	private ArrayList pages = null;
	/**
	 * Index of the gallery page shown; stays -1 until seekToSavedPosition picks a page.
	 */
	int currentPage = -1;
	private List pageStartTimes = null;

	/**
	 * True from onPrepared until the player is reset or released; PlayerTouchListener ignores
	 * touches while it is false.
	 */
	boolean ready = false;

	// 画中画
	private WindowManager windowManager = null;

	private FloatingWindowHelper floatingManager = null;
	Gallery gallery;
	CourseMediaControllerView mediaController;
	private LinearLayout touchArea;
	GestureDetector gestureDetector;
	ImageView noticeButton = null;
	LinearLayout inputPanel = null;
	EditText inputEdit = null;
	private TextView sendButton = null;
	private TextView cancelButton = null;
	private FrameLayout commentPanel = null;
	private TextView pageCountText = null;
	private ImageView closeButton = null;
	private CourseNode imClient = null;
	private FrameLayout listPanel = null;
	private ListView listView = null;
	private ImageView listButton = null;
	CourseListAdapter messageAdapter = null;
	List messages = new ArrayList();
	// 文件
	private ArchiveReader archive = null;
	/**
	 * Makes onResume() run initPlayer once per fragment instance, even if that run fails.
	 */
	private boolean started = false;

	private String totalPages;
	private View.OnTouchListener touchListener = new PlayerTouchListener(this);
	ControllerBarCallback controlListener = new PlayerControlListener(this);
	boolean needsRestore = false;
	private SeekListener seekListener = new PlaybackSeekListener(this);
	private Handler messageHandler = new MessageHandler(this);
	String courseId;
	FragmentActivity activity;

	/**
	 * pageCount is the course credit, only used as text in the completion prompt.
	 */
	public CoursePlayFragment(String localPath, int width, int height, String courseId,
			int pageCount) {
		this.filePath = localPath;
		this.width = width;
		this.height = height;
		this.courseId = courseId;
		this.totalPages = String.valueOf(pageCount);
	}

	/**
	 * For the fragment manager when it restores the player; onCreate then takes the values from
	 * the activity's intent as CourseAudioPicturePlayerActivity does.
	 */
	public CoursePlayFragment() {
	}

	/**
	 * 清理文件缓存
	 */
	private void clearTempFiles() {
		// Called on both error exits, exitWithError and onFailure, just before the activity
		// finishes.
		AppUtil.deleteFile(new File(filePath));
		AppUtil.deleteFile(new File(
				StoragePaths.getProgressFilePath(filePath)));
	}

	private void preparePlayer() {
		// On API level 8 and above focus goes through AudioFocusHelper; older devices start as
		// Focused with no helper, so requestAudioFocus and releaseAudioFocus change nothing there.
		if (Build.VERSION.SDK_INT >= 8) {
			audioFocusHelper = new AudioFocusHelper(activity
					.getApplicationContext(), this);
		} else {
			focusState = AudioFocusState2.Focused;
		}
		// The player and its listeners are created once; on a later call reset() returns the
		// existing player to the idle state so setDataSource is legal again, and ready drops until
		// the next onPrepared.
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setWakeMode(activity.getApplicationContext(),
					PowerManager.PARTIAL_WAKE_LOCK);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnErrorListener(this);
		} else {
			mediaPlayer.reset();
			ready = false;
		}
		// Played audio stream: music
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		// Audio is read from the "audio.mp3" segment by descriptor, offset and length. Errors are
		// printed and then leave the screen through exitWithError.
		try {
			FileSegment file = archive.getSegment("audio.mp3");
			mediaPlayer.setDataSource(file.getFileDescriptor(),
					file.getOffset(), file.getLength());
			file.close();
			// Preparation finishes asynchronously in onPrepared, which then starts playback
			// through seekToSavedPosition.
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			exitWithError();
			// Returning here skips the controller wiring below, since exitWithError has already
			// released the player and set mediaController to null.
			return;
		} finally {
			try {
				if (archive != null) {
					archive.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		mediaController.setMediaPlayer(activity, mediaPlayer);
		mediaController.setListeners(seekListener, controlListener);
		mediaController.setCourseName(activity.getIntent().getStringExtra(
				"title"));
	}

	private void startPlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.start();
			if (mediaController != null) {
				mediaController.showAndScheduleHide();
			}
		}
	}

	private void pausePlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.pause();
			if (mediaController != null) {
				mediaController.showControls(0);
			}
		}
	}

	/**
	 * Called from both onSuccess and onPrepared; it proceeds only once both flags are set, so
	 * whichever finishes last starts playback. Example: resumePosition 45000 with start times [0,
	 * 30000, 60000] selects page 1 and seeks to 45000; a position of 0 starts at page 0 without
	 * seeking.
	 */
	private void seekToSavedPosition() {
		if (prepared && dataLoaded) {
			requestAudioFocus();
			if (resumePosition > 0) {
				currentPage = pageIndexForTime(resumePosition);
				mediaPlayer.seekTo(resumePosition);
			} else {
				currentPage = 0;
			}
			gallery.setSelection(currentPage, false);
			updateVolumeAndPlayback();
		}
	}

	/**
	 * Asks for focus only when not already focused; a refused request leaves focusState unchanged,
	 * so updateVolumeAndPlayback then pauses or ducks instead of playing at full volume.
	 */
	private void requestAudioFocus() {
		if (focusState != AudioFocusState2.Focused && audioFocusHelper != null
				&& audioFocusHelper.requestFocus()) {
			focusState = AudioFocusState2.Focused;
		}
	}

	/**
	 * 画中画：显示浮动窗口
	 */
	final void showFloatingWindow() {
		// An earlier dialog is released before a new one replaces it, so repeated calls keep a
		// single dialog.
		if (inputDialog != null)
			inputDialog.release();
		inputDialog = new CourseInputDialogView(this, floatingManager);
		floatingManager.show(windowManager, inputDialog, getResources()
				.getDimensionPixelSize(
						ResourceIds.getInstance().getCommentDialogWidthId()), getResources()
				.getDimensionPixelSize(
						ResourceIds.getInstance().getCommentDialogHeightId()));
		floatingManager.show();
	}

	/**
	 * inflateView:得到播放view.
	 */
	private View inflateView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(ResourceIds.getInstance()
				.getCourseAudioPictureLayoutId(), container, false);
		gallery = (Gallery) view.findViewById(ResourceIds.getInstance()
				.getCourseAudioPictureGalleryId());
		// Disable the default touch event
		gallery.setOnTouchListener(null);
		gallery.setSpacing(-1);

		// Mask view to use our onTouch handler
		touchArea = (LinearLayout) view.findViewById(ResourceIds.getInstance()
				.getCourseAudioPictureMaskViewId());
		// Touches land on the mask, not the gallery; PlayerTouchListener forwards them to
		// gestureDetector, whose GestureScrollListener turns scrolls into seeks.
		touchArea.setOnTouchListener(touchListener);
		gestureDetector = new GestureDetector(new GestureScrollListener(this));

		mediaController = (CourseMediaControllerView) view
				.findViewById(ResourceIds.getInstance()
						.getAudioPictureMediaControllerLayoutId());

		// 新消息图标
		noticeButton = (ImageView) view.findViewById(ResourceIds.getInstance()
				.getNewMessageId());
		noticeButton.setOnClickListener(new ListButtonClickListener(this));

		// Ask context
		inputPanel = (LinearLayout) view.findViewById(ResourceIds
				.getInstance().getAskLayoutId());
		inputEdit = (EditText) view.findViewById(ResourceIds.getInstance()
				.getAskEditTextId());
		sendButton = (TextView) view.findViewById(ResourceIds.getInstance()
				.getSendBtnId());
		sendButton.setOnClickListener(new SendMessageClickListener(this));
		cancelButton = (TextView) view.findViewById(ResourceIds.getInstance()
				.getCancelBtnId());
		cancelButton.setOnClickListener(new CancelInputClickListener(this));

		// Result context
		commentPanel = (FrameLayout) view.findViewById(ResourceIds
				.getInstance().getResultLayoutId());
		pageCountText = (TextView) view.findViewById(ResourceIds.getInstance()
				.getResultTextId());
		// Prompt shown on completion, formatted with the credit given to the constructor.
		pageCountText.setText(getActivity().getString(
				ResourceIds.getInstance().getCourseStudyCompleteResultPromptStringId(),
				totalPages));
		closeButton = (ImageView) view.findViewById(ResourceIds.getInstance()
				.getResultCloseId());
		closeButton.setOnClickListener(new HideCommentClickListener(this));

		// 聊天记录
		listPanel = (FrameLayout) view.findViewById(ResourceIds.getInstance()
				.getMessageLayoutId());
		listView = (ListView) view.findViewById(ResourceIds.getInstance()
				.getMessageListId());
		messageAdapter = new CourseListAdapter(this, getActivity(), messages);
		listView.setAdapter(messageAdapter);
		listButton = (ImageView) view.findViewById(ResourceIds.getInstance()
				.getMessageCloseId());
		listButton.setOnClickListener(new ClearListClickListener(this));
		return view;
	}

	/**
	 * sendCourseMessage: 发送消息.
	 * 
	 * @param strMsg
	 */
	void sendCourseMessage(String strMsg) {
		// The message goes out as an "Ask" JSON with the current user's id and name, wrapped in a
		// ChatItem whose id is built from the current time in milliseconds.
		String json = CourseNotifier.buildMessageJson("Ask",
				AppState.getUserInfo().userId, AppState.getUserInfo().userName, "",
				"", strMsg);
		SimplePayload msg = new SimplePayload("message",
				"pubsub:course:message", json);
		ChatItem item = new ChatItem("itemId-" + System.currentTimeMillis(),
				msg);
		try {
			// Any failure here, including a null imClient when initPlayer could not find the node,
			// is logged and the course_message_send broadcast is skipped.
			imClient.publish(item);
			Intent it = new Intent();
			it.setAction("course_message_send");
			getActivity().sendBroadcast(it);
		} catch (Exception e) {
			LogUtil.logError("Send Course Message In Player Error : "
					+ e.toString());
		}
	}

	/** 提交进度
	 * submitProgress: .  <br/>
	 *  
	 * @param trainId id
	 * @param progress 进度百分比 如80%：80
	 * @param type 类型 1.正在学习2.已完学习
	 * @param progressCurrent 当前时间
	 */
	private void submitProgress(String trainId, String progress, String type,
			String progressCurrent) {
		// One HttpRequest is kept per fragment; a pending post is cancelled before the next one is
		// sent.
		if (progressRequest != null) {
			progressRequest.cancel();
		} else {
			progressRequest = new HttpRequest();
		}
		// The position is written to the progress file before the post, so it is kept even when
		// the post fails.
		AppUtil.writeStringToFile(StoragePaths.getProgressFilePath(filePath),
				String.valueOf(progressCurrent));
		progressRequest.post(ResourceProgressApi.getProgressUrl(),
				ResourceProgressApi.createProgressParams(trainId, progress,
						type),
				new ProgressSubmitCallback(this, progress));
	}

	/** 时间计算页码
	 * 
	 * @param progress
	 */
	int pageIndexForTime(int progress) {
		// An exact start time returns its page directly; other positions fall through to the range
		// search.
		if (pageStartTimes.contains(progress)) {
			return pageStartTimes.indexOf(progress);
		}
		return searchPageIndex(progress);
	}

	/**
	 * Returns i when start[i] < progress < start[i+1], the last page when no range matches, and 0
	 * when progress is before the first start. Example with [0, 30000, 60000]: 45000 gives 1,
	 * 90000 gives 2, -5 gives 0. An empty list throws from get(0).
	 */
	private int searchPageIndex(int progress) {
		if (progress >= (Integer) pageStartTimes.get(0)) {
			int count = pageStartTimes.size() - 1;
			for (int i = 0; i <= count; i++) {
				if (i == count) {
					return count;
				} else {
					int currentTime = (Integer) pageStartTimes.get(i);
					int nextTime = (Integer) pageStartTimes.get(i + 1);
					if (currentTime < progress && nextTime > progress) {
						return i;
					}
				}
			}
		}
		return 0;
	}

	/**
	 * Moves forward at most one page per call: at page 0 with starts [0, 30000, 60000], position
	 * 65000 gives page 1 now and page 2 on the next update. Moving back recomputes the page with
	 * pageIndexForTime. Any exception, such as lists not yet loaded, returns false and leaves the
	 * page alone.
	 */
	boolean advancePage(int progress) {
		try {
			if (currentPage < pages.size() - 1
					&& progress >= (Integer) pageStartTimes.get(currentPage + 1)) {
				currentPage++;
				return true;
			} else if (progress < (Integer) pageStartTimes.get(currentPage)) {
				currentPage = pageIndexForTime(progress);
				return true;
			}
			return false;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * setEnable: Set media controller enabled.
	 * 
	 * @param enabled
	 */
	void setControlsEnabled(boolean enabled) {
		// Used to lock the controller and the new-message button while the input, completion or
		// chat panel is open.
		mediaController.setEnable(enabled);
		noticeButton.setEnabled(enabled);
	}

	/**
	 * exitWithError:退出控制.
	 */
	public void exitWithError() {
		// Releases the player before abandoning focus, then shows the file-error toast, deletes
		// the course and progress files and finishes the activity; it runs from onError and from
		// failed archive reads.
		release(true);
		releaseAudioFocus();
		ToastUtil.showTextToast(activity,
				activity.getResources().getString(
						ResourceIds.getInstance().getCourseFileExceptionStringId()));
		clearTempFiles();
		activity.finish();
	}

	@Override
	public void onPlayEnd() {
		// Sets focusState to Focused; only a player that is already playing is updated, which
		// restores full volume.
		focusState = AudioFocusState2.Focused;
		if ((mediaPlayer != null && mediaPlayer.isPlaying())) {
			updateVolumeAndPlayback();
		}

	}

	void releaseAudioFocus() {
		// Focus is given up only if it is held and abandonFocus reports success; otherwise
		// focusState stays Focused.
		if (focusState == AudioFocusState2.Focused && audioFocusHelper != null
				&& audioFocusHelper.abandonFocus()) {
			focusState = AudioFocusState2.NoFocusNoDuck;
		}
	}

	@SuppressWarnings("static-access")
	void updateVolumeAndPlayback() {
		// NoFocusNoDuck pauses a playing player; NoFocusCanDuck plays at volume 0.1 and Focused at
		// 1.0, starting the player if stopped. Each start or pause also begins or ends the
		// course_play_time timed event, and the playing branches clear completed.
		if (focusState == AudioFocusState2.NoFocusNoDuck) {
			if (mediaPlayer.isPlaying()) {
				pausePlayer();
				// 分析
				Analytics.endEvent(activity,
						"course_play_time");
			}

		} else {
			if (focusState == AudioFocusState2.NoFocusCanDuck) {
				// 设置背景音量
				mediaPlayer.setVolume(0.1f, 0.1f);
			} else {
				mediaPlayer.setVolume(1.0f, 1.0f);
			}
			if (!mediaPlayer.isPlaying()) {
				startPlayer();
				// 分析
				Analytics.beginEvent(activity,
						"course_play_time");
			}
			completed = false;
		}
	}

	@SuppressWarnings("static-access")
	public void reportProgress() {
		// The condition holds whenever the player is playing or the course has not completed. The
		// percent divides by duration minus 288: position 60000 of a 120288 duration gives 60000 *
		// 100 / 120000 = 50, sent with type 1 and the raw position.
		if (mediaPlayer.isPlaying()
				|| (!mediaPlayer.isPlaying() && !completed)) {
			int position = ((mediaPlayer.getCurrentPosition() * 100) / (mediaPlayer
					.getDuration() - 288));
			int progressCurrent = mediaPlayer.getCurrentPosition();
			submitProgress(courseId, String.valueOf(position), String
					.valueOf(1),
					String.valueOf(progressCurrent));

			// 分析
			Analytics.endEvent(activity,
					"course_play_time");
		}
	}

	@Override
	public void onSuccess() {
		// Page data is stored before preparePlayer runs, and the seekToSavedPosition call here
		// proceeds only if the player was already prepared; otherwise onPrepared makes the same
		// call later.
		dataLoaded = true;
		pageStartTimes = dataSource.getFileIds();
		pages = dataSource.getFileNames();
		// Used later as the position passed to seekTo.
		resumePosition = dataSource.getCompletedCount();
		gallery.setAdapter(new ImageGalleryAdapter(getActivity(), pages, imageLoader,
				courseId));
		preparePlayer();
		seekToSavedPosition();
	}

	@Override
	public void onFailure() {
		ToastUtil.showResToast(getActivity(),
				ResourceIds.getInstance().getCourseFileParseErrorStringId());
		clearTempFiles();
		getActivity().finish();
	}

	boolean isInputShown() {
		return inputPanel.getVisibility() == View.VISIBLE;
	}

	/**
	 * Clearing the text makes a reopened input start empty; the controls are re-enabled after
	 * onReplay locked them.
	 */
	void hideInput() {
		inputEdit.setText("");
		inputPanel.setVisibility(View.GONE);
		mediaController.showForwardButton();
		setControlsEnabled(true);
	}

	boolean isCommentShown() {
		return commentPanel.getVisibility() == View.VISIBLE;
	}

	void hideComments() {
		commentPanel.setVisibility(View.GONE);
		setControlsEnabled(true);
	}

	/**
	 * The list and input are hidden first so only the completion panel shows, and the controls
	 * stay locked until hideComments.
	 */
	void showComments() {
		listPanel.setVisibility(View.GONE);
		inputPanel.setVisibility(View.GONE);
		commentPanel.setVisibility(View.VISIBLE);
		setControlsEnabled(false);
	}

	boolean isListShown() {
		return listPanel.getVisibility() == View.VISIBLE;
	}

	void hideList() {
		listPanel.setVisibility(View.GONE);
		setControlsEnabled(true);
		// A fresh list is started on close; showList hands the current list to the adapter again
		// when the panel reopens, and MessageHandler adds new messages to it.
		messages = new ArrayList();
	}

	void showList() {
		try {
			// A pause failure, such as a player in a state that cannot pause, is ignored so the
			// list still opens.
			mediaPlayer.pause();
		} catch (Exception e) {
		}
		mediaController.showControls(3000);
		commentPanel.setVisibility(View.GONE);
		inputPanel.setVisibility(View.GONE);
		listPanel.setVisibility(View.VISIBLE);
		setControlsEnabled(false);
		messageAdapter.setItems(messages);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflateView(inflater, container);
	}

	@Override
	public void onCourseMessage(CourseMessage message) {
		// Messages are passed to messageHandler so the list and the notice icon change on the
		// thread that created the fragment, not the caller's.
		Message msg = new Message();
		msg.obj = message;
		messageHandler.sendMessage(msg);
	}

	@SuppressWarnings("static-access")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		// A null path means the no-argument constructor was used, so the values come from the
		// intent, with the screen size as the bitmap size and a credit of 0 when none is given.
		if (filePath == null) {
			filePath = activity.getIntent().getStringExtra("path");
			width = getResources().getDisplayMetrics().widthPixels;
			height = getResources().getDisplayMetrics().heightPixels;
			courseId = activity.getIntent().getStringExtra("courseID");
			totalPages = String.valueOf(activity.getIntent().getIntExtra("credit", 0));
		}

		// The Study_Course event records the course title and the time the player screen was
		// created.
		Map map = new HashMap();
		map.put("title", activity.getIntent().getStringExtra(
				"title"));
		map.put("time", String.valueOf(new Date()));
		// 分析
		Analytics.logEvent(
				activity,
				"Study_Course",
				map);
	}

	/**
	 * 画中画处理
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		windowManager = activity.getWindowManager();
		floatingManager = new FloatingWindowHelper();
	}

	/**
	 * 释放player
	 * 
	 * @param cleartargetstate
	 */
	public void release(boolean cleartargetstate) {
		// With false the player is kept, but the controller views are still released and
		// mediaController becomes null, so later uses must check for null.
		if (cleartargetstate && mediaPlayer != null) {
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (mediaController != null) {
			mediaController.releaseViews();
			mediaController = null;
		}
		ready = false;
	}

	@Override
	public void onVisibilityChanged(boolean visible) {
		// Visible maps to ducking and hidden to no focus; only a playing player is changed, so a
		// paused one stays paused either way.
		focusState = visible ? AudioFocusState2.NoFocusCanDuck
				: AudioFocusState2.NoFocusNoDuck;
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			updateVolumeAndPlayback();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// started makes this run once per instance; see initPlayer.
		if (!started) {
			initPlayer();
		}
		if (imageLoader != null) {
			imageLoader.setPaused(false);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (imageLoader != null) {
			imageLoader.setPaused(true);
		}
		// Playback is paused but focus is kept, and onResume does not restart it; the user resumes
		// through the controller.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
		if (mediaController != null) {
			mediaController.showControls(0);
		}
	}

	/**
	 * 释放相关
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// release(true) runs before releaseAudioFocus, as in exitWithError; after it
		// mediaController is already null, so the later controller block is skipped.
		if (progressRequest != null) {
			progressRequest = null;
		}
		release(true);
		releaseAudioFocus();
		if (imageLoader != null) {
			imageLoader.clearCache();
			imageLoader.close();
			imageLoader = null;
		}
		if (inputDialog != null) {
			inputDialog.release();
			inputDialog = null;

		}
		if (mediaController != null) {
			mediaController.release();
			mediaController = null;

		}
		noticeButton = null;
		inputPanel = null;
		inputEdit = null;
		sendButton = null;
		cancelButton = null;
		commentPanel = null;
		pageCountText = null;
		closeButton = null;
		listPanel = null;
		listView = null;
		listButton = null;
		messageAdapter = null;
		if (messages != null) {
			messages.clear();
			messages = null;
		}
		// Pairs with setChatListener in initPlayer so the notifier stops calling this fragment.
		if (CourseNotifier.getInstance() != null) {
			CourseNotifier.getInstance().clearChatListener();
		}
		imClient = null;
		touchArea = null;
		gestureDetector = null;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Setting completed stops reportProgress from posting while the player sits stopped at the
		// end. The finished state is posted only for a non-empty course id, as percent 100, type 2
		// and position 0, and ProgressSubmitCallback then broadcasts course_video_complete.
		mediaController.showControls(0);
		completed = true;

		// 改变状态为已经完成
		if (courseId != null && !courseId.equals("")) {
			showComments();
			submitProgress(courseId, String.valueOf(100), String
					.valueOf(2),
					String.valueOf(0));
		}
		mediaController.showEndState();
		// 分析
		Analytics.endEvent(activity,
				"course_play_time");
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning true marks the error handled, so MediaPlayer does not also call onCompletion.
		exitWithError();
		return true;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// seekToSavedPosition runs before ready is set, so touches are ignored until the seek and
		// start have been issued.
		prepared = true;
		seekToSavedPosition();
		ready = true;
	}

	/**
	 * 初始化Player
	 */
	public void initPlayer() {
		// Set first, so a failed start is not retried by a later onResume().
		started = true;
		// The chat listener is registered before the node lookup; a failed findNode is only logged
		// and leaves imClient null, which sendCourseMessage then logs when publishing.
		if (CourseNotifier.getInstance() != null) {
			CourseNotifier.getInstance().setChatListener(this, courseId);
		}
		try {
			imClient = CourseNotifier.getInstance().getClient().findNode(
					courseId);
		} catch (Exception e) {
			LogUtil
					.logError("Find Course Node In Player Error : "
							+ e.toString());
		}
		try {
			// A missing or unreadable archive ends the screen at once through exitWithError.
			archive = new ArchiveReader(filePath);
			archive.readHeader();
		} catch (Exception e) {
			exitWithError();
			return;
		} finally {
			try {
				if (archive != null) {
					archive.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Page bitmaps are decoded at the screen or constructor size, read from the same archive,
		// with a disk cache path under course_image_cache and a cache size of 60 * 1024 * 1024
		// bytes.
		imageLoader = ImageLoader.create(activity).setDiskCachePath(
				StoragePaths.getUserStoragePath(activity,
						"course_image_cache", false)).setBitmapWidth(width)
				.setBitmapHeight(height).setCacheEnabled(true).setCacheSize(60 * 1024 * 1024).setArchive(
						archive);
		dataSource = new DownloadRecord(filePath);
		// Runs on the archive with this fragment as callback; its onSuccess or onFailure is where
		// the player is prepared or the screen closed.
		new DownloadTask2(dataSource, this).execute(archive);
		try {
			// The first page image picks the orientation: narrower than tall gives portrait,
			// anything else, including square, landscape. Read errors are only printed and keep
			// the current orientation.
			FileSegment segment = archive.getSegment("1.jpg");
			byte[] imageBytes = segment.readBytes();
			Bitmap bitmap = ImageLoader.decodeBitmap(imageBytes, 0,
					imageBytes.length, width, height);
			if (bitmap.getWidth() < bitmap.getHeight()) {
				getActivity().setRequestedOrientation(
						ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else {
				getActivity().setRequestedOrientation(
						ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		} catch (ArchiveException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
