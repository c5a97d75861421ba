/*
 * Runs a course-making screen in one of three modes taken from the launching intent: shooting
 * photos with the camera, building a course from gallery pictures, or editing an existing course
 * unpacked from its file. The string editState names the current screen (take_pic, pic_browse,
 * pic_edit_normal, pic_edit_edit, pic_edit_add), and the enter and exit methods swap the toolbars
 * and set it, while the back key steps back through those states. Pages live in coursePics and are
 * linked to their voice recordings through audioKeyByPic and recordByKey; most methods treat the
 * thumbnail adapter's selected position as the current page. A click that arrives while a
 * recording runs is stored on the recorder as a reflective call and replayed once the recording
 * has stopped. Finishing opens the info panel, and saving and uploading then run on async tasks
 * that report back through handlers and callbacks.
 */
package com.neusoft.ruidao.makecourse.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.ruidao.config.ServerConfig;
import com.neusoft.ruidao.makecourse.api.AlphaSelectView;
import com.neusoft.ruidao.makecourse.api.ColorSelectView;
import com.neusoft.ruidao.makecourse.api.CoursePic;
import com.neusoft.ruidao.makecourse.api.FontStyleChangeListener;
import com.neusoft.ruidao.makecourse.api.FontStyleSelectView;
import com.neusoft.ruidao.makecourse.api.HorizontalListView;
import com.neusoft.ruidao.makecourse.api.MP3Recorder;
import com.neusoft.ruidao.makecourse.api.MethodCallInfo;
import com.neusoft.ruidao.makecourse.api.OnAlphaSelectListener;
import com.neusoft.ruidao.makecourse.api.OnColorSelectListener;
import com.neusoft.ruidao.makecourse.api.PhotoProcessor;
import com.neusoft.ruidao.makecourse.api.RecordSegment;
import com.neusoft.ruidao.makecourse.api.RotatableStyleTextView;
import com.neusoft.ruidao.makecourse.api.StyleTextConfig;
import com.neusoft.ruidao.makecourse.api.StyleTextHintView;
import com.neusoft.ruidao.makecourse.api.StyleTextSelectListener;
import com.neusoft.ruidao.makecourse.common.CourseCache;
import com.neusoft.ruidao.makecourse.common.FloatingWindow;
import com.neusoft.ruidao.makecourse.imageloader.SearchHistory;
import com.neusoft.ruidao.makecourse.upload.ApiRequest;
import com.neusoft.ruidao.makecourse.util.FileUtils;
import com.neusoft.ruidao.makecourse.util.MakeCourseResourceIds;
import com.neusoft.ruidao.makecourse.util.StoragePaths;
import com.neusoft.ruidao.makecourse.util.ToastHelper;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.model.Account;
import com.neusoft.ruidao.net.image.overlay.ImageLoader;
import com.neusoft.ruidao.util.AppUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimeZone;

/**
 * 制作课程界面Activity
 * 
 */
public class CourseMakeActivity extends Activity implements Camera.AutoFocusCallback, Camera.ErrorCallback, SensorEventListener, OnAlphaSelectListener, OnColorSelectListener, FontStyleChangeListener, StyleTextSelectListener, PromptDialogListener {
	/** 从相机制作课程 */
	public static final String TOOLS_MODE_CREATE_CAMERA = "course_create_from_camera";
	/** 从图库制作课程 */
	public static final String TOOLS_MODE_CREATE_GALLERY = "course_create_from_gallery";
	/** 编辑课程 */
	public static final String TOOLS_MODE_EDIT = "course_edit";

	/** 主界面容器 */
	private RelativeLayout mainLayout;
	/** 预览大图容器 */
	FrameLayout previewFrame;
	/** 预览大图 */
	ImageView browseImage;
	/** 前一张图片 */
	private ImageView arrowLast;
	/** 后一张图片 */
	private ImageView arrowNext;
	/** 相机Preview层 */
	private LinearLayout frameLayout = null;
	/** 相机Preview */
	CameraPreview cameraPreview;
	/** 相机“X”标示 */
	ImageView cameraCrossIcon;
	/** 课程信息容器 */
	private LinearLayout infoLayout;
	/** 课程封面ImageView */
	private ImageView courseCoverView;
	/** 课程标题EditText */
	EditText courseNameEdit;
	/** 课程备注EditText */
	EditText courseDescEdit;
	/** 编辑模式“往后插入页面”按钮 */
	private ImageView addPicAfterButton;
	/** 底部工具容器 */
	private FrameLayout bottomToolsLayout;
	/** 图片列表切换按钮 */
	private ImageView picListControlButton;
	/** 图片数量TextView */
	TextView picNumText;
	/** 录音计时器容器 */
	private LinearLayout recordTimeLayout;
	/** 麦克风图标 */
	private ImageView micIcon;
	/** 计时器TextView */
	TextView recordTimeText;
	/** 拍照/录音按钮 */
	ImageView cameraButton;
	/** 图片ListView */
	HorizontalListView picListView;
	/** 编辑模式 “确定”界面 */
	RelativeLayout picEditConfirmLayout;
	/** 编辑模式 “取消”按钮 */
	private TextView picEditCancelButton;
	/** 编辑模式 “确定”按钮 */
	private TextView picEditConfirmButton;
	/** “编辑文字”容器 */
	LinearLayout picEditTextLayout;
	/** 编辑文字时的EditText */
	EditText picEditText;
	/** 清除文字按钮 */
	private ImageView picEditDeleteCross;
	/** “完成编辑”按钮 */
	private TextView picEditTextConfirmButton;
	/** 编辑文字时的颜色选择View */
	ColorSelectView colorSelectView;
	/** 编辑文字时的透明度选择View */
	AlphaSelectView alphaSelectView;
	/** 编辑文字时的字体选择View */
	FontStyleSelectView fontStyleSelectView;
	/** 上传课程按钮TextView */
	private TextView courseUploadButton;
	/** 存草稿按钮TextView */
	private TextView courseSaveButton;
	/** 课程类型选择容器 */
	private LinearLayout typeLayout;
	/** 课程类型选择位置 */
	int typeSelectedIndex;
	/** 上传课程进度界面容器 */
	private LinearLayout uploadView;
	/** 课程上传进度界面ProgressBar */
	private CircleProgress uploadProgress;
	/** 课程上传界面图标 */
	private ImageView uploadIcon;
	/** 课程上传进度TextView */
	private TextView uploadProgressText;
	/** 课程上传完成界面容器 */
	private LinearLayout uploadCompleteView;
	/** 顶部工具View1 */
	private RelativeLayout topToolsLayout1;
	/** 完成制作按钮 */
	private ImageView saveButton;
	/** 切换相机按钮 */
	private ImageView cameraSwitchButton;
	/** 删除图片按钮 */
	private ImageView deletePicButton;
	/** 录音暂停/继续按钮 */
	ImageView recordButton;
	/** 添加图片按钮 */
	private ImageView picGalleryButton;
	/** 编辑图片按钮 */
	private ImageView picEditButton;
	/** 扬声器图标 */
	private ImageView loudspeakerIcon;
	/** 编辑模式顶部工具View2 */
	private LinearLayout topToolsLayout2;
	/** 编辑模式切换编辑文字按钮 */
	ImageView picEditTextButton;
	/** 编辑模式切换编辑文字颜色按钮 */
	ImageView picEditColorButton;
	/** 编辑模式切换编辑文字透明度按钮 */
	ImageView picEditAlphaButton;
	/** 编辑模式切换编辑字体按钮 */
	ImageView picEditFontButton;
	/** 编辑模式顶部工具View3 */
	private LinearLayout topToolsLayout3;
	/** 编辑模式“往前插入页面”按钮 */
	private ImageView addPicBeforeButton;
	/** 编辑模式“直接覆盖”按钮 */
	private ImageView addPicCurrentButton;
	/** 正在读取界面 */
	LoadingLayout loadingLayout = null;
	/** 用户公司列表 */
	List<Account> accounts = new ArrayList<Account>();
	/** 图片列表adapter */
	ThumbnailAdapter thumbnailAdapter = null;
	/** 编辑文字预览View */
	StyleTextHintView styleTextHint = null;
	/** 图片上的文字View List */
	List<RotatableStyleTextView> styleTextViews = new ArrayList<RotatableStyleTextView>();
	/** 被选中的文字View */
	RotatableStyleTextView selectedStyleText = null;
	/** 相机放大缩小 SeekBar */
	CameraRatioSeekBar zoomSeekBar = null;
	/** 图片列表ListView 当前状态 */
	String picListState = "pic_list_view_hide";
	/** 编辑模式顶部工具View2 当前状态 */
	String topTools2State = "top_tools_layout_2_hide";
	/** 编辑模式顶部工具View3 当前状态 */
	String topTools3State = "top_tools_layout_3_hide";

	/** 用户名目录 */
	String userDirPath = "";
	/** 用户ID */
	String userId = "";
	/** 当前课程路径 */
	private String courseFilePath = "";
	/** 课程名 */
	String courseName = "";
	/** 课程备注 */
	String courseDesc = "";
	/** 课程封面路径 */
	String thumbPath = "";
	/** 课程ID */
	String courseId = "";
	/** 课程封面服务器路径 */
	String imageUrl = "";
	/** Task ID */
	String taskId = "";
	/** 公司ID */
	private String remark = "";
	/** 当前图片对应的录音Key */
	Map<String, String> audioKeyByPic = new HashMap<String, String>();
	/** 录音Key对应的录音信息 */
	Map<String, RecordSegment> recordByKey = new HashMap<String, RecordSegment>();
	/** 课程图片列表 */
	List<CoursePic> coursePics = new ArrayList<CoursePic>();
	/** 被删除的图片列表 */
	List<CoursePic> deletedPics = new ArrayList<CoursePic>();

	/** 当前录音 */
	MP3Recorder recorder;
	/** 音频播放器 */
	MediaPlayer player;
	/** 扬声器动画 */
	private AnimationDrawable loudspeakerAnimation;
	/** 图片处理器 */
	PhotoProcessor photoProcessor;
	/** 图片列表与封面加载器 */
	private ImageLoader largeImageLoader;
	/** 预览大图加载器 */
	ImageLoader smallImageLoader;
	/** Sensor */
	Sensor accelerometer;
	/** SensorManager */
	SensorManager sensorManager;
	/** 录音计时器 */
	Timer recordTimer = null;
	/** 提示Timer */
	Timer promptTimer = null;
	/** 录音计时器Handler */
	Handler timerHandler;
	/** 课程加载Handler */
	Handler loadCourseHandler;
	/** 当前图片 */
	String currentPicPath;
	/** 正在拍摄的照片路径 */
	String photoPath;
	/** 当前图片ID */
	private int currentPicIndex = -1;
	/** 图片列表项大小 */
	private int thumbnailSize = 0;
	private int pendingIndex = 0;
	/**
	 * Upper bound for the 1-based zoom level that adjustZoom steps through with the volume keys;
	 * while it holds its starting value of 1, volume up cannot zoom in.
	 */
	int maxZoom = 1;

	/**
	 * Set in onCreate once a user directory path exists; onDestroy reads it to decide whether the
	 * receiver was registered and whether the directory is deleted.
	 */
	boolean hasUserDir = false;
	/**
	 * Set by onActivityResult when the returned name or description differs from the stored one.
	 */
	boolean infoChanged = false;
	boolean needsRefresh = false;
	/** 是否为新课程 */
	private boolean isNewCourse = false;
	/**
	 * Becomes true as soon as onDestroy runs and is never reset.
	 */
	boolean destroyed = false;
	/** 是否已保存课程 */
	boolean courseSaved = false;
	boolean isAudioReady = false;
	/** 制作模式 */
	String mode;
	/** 界面当前状态 */
	String editState = "take_pic";
	/** 待添加图片类型 */
	String addPicTag = "add_pic_before";
	boolean pendingAction = false;
	String pendingText;
	/**
	 * Recording time in milliseconds; initViews formats it as the starting mm:ss timer label.
	 */
	int recordElapsed = 0;
	/** 上一段录音结束时的录音计时 */
	int lastSegmentTime = 0;
	/** 课程总时长（毫秒） */
	int totalDuration = 0;
	/** 已添加过文字 */
	boolean textEdited = false;
	/** 录音已达到时长上限 */
	boolean recordLimitReached = false;
	int pendingCount = 0;

	/**
	 * The window manager, floating window and both prompt layouts are built together in initViews;
	 * the two layouts share the one floatingWindow, so hidePromptWindows hides whichever of them
	 * is showing.
	 */
	private WindowManager windowManager = null;
	private FloatingWindow floatingWindow = null;
	private WaitPromptLayout waitPrompt = null;
	private PromptDialogLayout promptDialog = null;

	/** 播放录音Click Listener */
	private View.OnClickListener playToggleListener = new PlayToggleListener(this);

	/** 录音暂停/继续Click Listener */
	private View.OnClickListener recordToggleListener = new RecordToggleListener(this);

	/** 完成制作Click Listener */
	private View.OnClickListener makeDoneListener = new MakeDoneClickListener(this);

	/** 公司选择Click Listener */
	private View.OnClickListener tagIndexListener = new TagIndexClickListener(this);

	/** 保存课程Click Listener */
	private View.OnClickListener saveCourseListener = new SaveCourseClickListener(this);

	/** 上传课程Click Listener */
	private View.OnClickListener itemTagListener = new ItemTagClickListener(this);

	/** 上传进度Handler */
	Handler courseMessageHandler = new CourseMessageHandler(this);

	/** 编辑文字按钮Listener */
	private View.OnClickListener editModeListener = new EditModeClickListener(this);

	/** 完成文字编辑按钮Listener */
	private View.OnClickListener addTextListener = new AddTextClickListener(this);

	/** 文字颜色按钮Listener */
	private View.OnClickListener picEditTabListener = new PicEditTabListener(this);

	/** 文字透明度按钮Listener */
	private View.OnClickListener textEditTabListener = new TextEditTabListener(this);

	/** 字体按钮Listener */
	private View.OnClickListener stickerEditTabListener = new StickerEditTabListener(this);

	/** 添加图片Listener */
	private View.OnClickListener addPicListener = new AddPicListener(this);

	/** 图片列表切换Click Listener */
	private View.OnClickListener picListToggleListener = new PicListToggleListener(this);

	/** 编辑图片按钮Listener */
	private View.OnClickListener topToolsToggleListener = new TopToolsToggleListener(this);

	/** 编辑取消按钮Listener */
	private View.OnClickListener topToolsShowListener = new TopToolsHideListener(this);

	/** 编辑确定按钮Listener */
	private View.OnClickListener picEditConfirmListener = new PicEditClickListener(this);

	/** 添加图片按钮Click Listener */
	private View.OnClickListener toolsToggleListener = new ToolsToggleListener(this);

	/** 页面删除Click Listener */
	private View.OnClickListener pageDeleteListener = new PageDeleteListener(this);

	private View.OnClickListener saveClickListener = new SaveClickListener(this);

	/** ListView Item Click Listener */
	private AdapterView.OnItemClickListener listItemClickListener = new ListItemClickListener(this);

	/** 录音Handler */
	private Handler recordHandler = new RecordHandler(this);

	/** 拍照／录音按钮Listener */
	private View.OnClickListener recordButtonListener = new RecordButtonListener(this);

	/** 切换前后摄像头Listener */
	private View.OnClickListener switchCameraListener = new SwitchCameraClickListener(this);

	/** 相机状态Handler */
	private Handler cameraStateHandler = new CameraStateHandler(this);

	/** 快门Callback */
	Camera.ShutterCallback shutterCallback = new ShutterCallbackListener(this);

	/** 拍照Callback */
	Camera.PictureCallback pictureCallback = new PictureCallbackListener(this);

	/** 照片处理Callback */
	Camera.PictureCallback photoSaveCallback = new PhotoSaveCallback(this);

	/** Back键是否按下 */
	private boolean backKeyDown = false;

	/**
	 * Registered in onCreate for the "Pics_selected" and "rotate" actions, and unregistered in
	 * onDestroy only when hasUserDir is set, because onCreate returns before registering it when
	 * no user directory is available.
	 */
	private BroadcastReceiver picsReceiver = new PicsActionReceiver(this);

	/** 与拍照／录音按钮相关的View */
	List toggleViews = new ArrayList();

	/** 方向传感器Listener */
	SensorEventListener orientationListener = new OrientationListener(this);

	private final ActivityMonitor activityMonitor = new ActivityMonitor(this);

	/**
	 * 退出相机
	 */
	private void detachCamera() {
		// Undoes the camera attachment: the orientation listener stops receiving accelerometer
		// events and the preview leaves its container; onResume adds the preview back through
		// addCameraView.
		sensorManager.unregisterListener(orientationListener);
		frameLayout.removeAllViews();
	}

	/**
	 * 取消当前图片选择状态
	 */
	private void deselectCurrentPic() {
		// Only camera mode records here, always for a new photo, so no page's voice is dropped
		// (the first recording starts before its photo is in the list).
		thumbnailAdapter.setItems(coursePics);
		// Passing false hides the loudspeaker icon whatever the selected page holds.
		setRecordingUi(false);
	}

	/**
	 * 返回拍照界面
	 */
	final void resumeCamera() {
		// Restarts the preview and brings back orientation updates at the UI sensor rate, the two
		// things detachCamera and stopped preview take away.
		cameraPreview.startPreview();
		sensorManager.registerListener(orientationListener, accelerometer, SensorManager.SENSOR_DELAY_UI);
	}

	/**
	 * 隐藏提示动画
	 */
	final void hidePromptWindows() {
		// Hides the shared floating window and stops the wait prompt's timer, which showWaitPrompt
		// started.
		floatingWindow.hide();
		waitPrompt.stopTimer();
	}

	/**
	 * 显示提示对话框
	 */
	final void showPromptWindow() {
		// Places the confirm dialog in the shared floating window, raised by the waiting-view
		// offset; the dialog was built with this activity as its listener, so its confirm click
		// comes back to onPromptDialogConfirmClick.
		int yOffset = getResources().getDimensionPixelSize(MakeCourseResourceIds.getInstance().getWaitingViewYOffsetId());
		floatingWindow.showView(windowManager, promptDialog, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, 0, -yOffset);
		floatingWindow.show();
	}

	/**
	 * 取消所有文字的选中状态
	 */
	final void deselectAllStyleTexts() {
		// Clears only the selected flag on every text view; selectedStyleText keeps its reference.
		Iterator iterator = styleTextViews.iterator();
		while (iterator.hasNext()) {
			RotatableStyleTextView styleText = (RotatableStyleTextView) iterator.next();
			styleText.setIsSelect(false);
		}
	}

	/**
	 * 清除图片上的所有文字
	 */
	final void clearStyleTexts() {
		// Each text is reset and hidden, then the list is swapped for a new empty one and the text
		// preview is hidden as well.
		Iterator iterator = styleTextViews.iterator();
		while (iterator.hasNext()) {
			RotatableStyleTextView styleText = (RotatableStyleTextView) iterator.next();
			styleText.reset();
			styleText.setVisibility(View.GONE);
		}
		styleTextViews = new ArrayList();
		styleTextHint.setVisibility(View.GONE);
	}

	/**
	 * 初始化View
	 */
	private void initViews() {
		//初始化窗口信息
		windowManager = getWindowManager();
		// One floating window is created here and handed to both the wait prompt and the prompt
		// dialog; every show and hide of those prompts goes through it.
		floatingWindow = new FloatingWindow();
		//生成提示窗口
		waitPrompt = new WaitPromptLayout(this, floatingWindow, getResources().getString(MakeCourseResourceIds.getInstance().getMakingCourseTitleId()), true, false);
		//生成提示弹出窗口
		promptDialog = new PromptDialogLayout(this, floatingWindow, this);

		// The loading view starts animating its dots at once; camera mode stops and drops it right
		// away in onCreate, and onDestroy stops it if it is still held.
		loadingLayout = (LoadingLayout) findViewById(MakeCourseResourceIds.getInstance().getLoadingLayoutId());
		loadingLayout.startDots();
		infoLayout = (LinearLayout) findViewById(MakeCourseResourceIds.getInstance().getInfoLayoutId());
		courseCoverView = (ImageView) findViewById(MakeCourseResourceIds.getInstance().getCourseInfoCoverViewId());
		courseNameEdit = (EditText) findViewById(MakeCourseResourceIds.getInstance().getCourseInfoNameEditTextId());
		courseDescEdit = (EditText) findViewById(MakeCourseResourceIds.getInstance().getCourseInfoDescriptionEditTextId());
		courseUploadButton = (TextView) findViewById(MakeCourseResourceIds.getInstance().getCourseInfoUploadBtnId());
		// The upload and save buttons both sit in the info panel; showCourseSaved later hides save
		// and shows upload so the saved course can be sent.
		courseUploadButton.setOnClickListener(itemTagListener);

		courseSaveButton = (TextView) findViewById(MakeCourseResourceIds.getInstance().getCourseInfoSaveBtnId());
		courseSaveButton.setOnClickListener(saveCourseListener);

		typeLayout = (LinearLayout) findViewById(MakeCourseResourceIds.getInstance().getCourseInfoTypeLayoutId());
		// Accounts come from the logged-in user's info; populateUserTags builds one selectable row
		// per entry.
		accounts = AppState.getUserInfo().accounts;

		uploadView = (LinearLayout) findViewById(MakeCourseResourceIds.getInstance().getUploadViewLayoutId());
		uploadProgress = (CircleProgress) findViewById(MakeCourseResourceIds.getInstance().getUploadCircleProgressId());
		uploadIcon = (ImageView) findViewById(MakeCourseResourceIds.getInstance().getUploadOperationIconId());

		uploadProgressText = (TextView) findViewById(MakeCourseResourceIds.getInstance().getUploadProgressTextId());
		// The progress label starts at 0% and is set back to 0% when an upload completes.
		uploadProgressText.setText(getString(MakeCourseResourceIds.getInstance().getUploadProgressPercentPromptId(), "0%"));

		uploadCompleteView = (LinearLayout) findViewById(MakeCourseResourceIds.getInstance().getUploadCompleteViewLayoutId());
		previewFrame = (FrameLayout) findViewById(MakeCourseResourceIds.getInstance().getPreviewImageLayoutId());
		browseImage = (ImageView) findViewById(MakeCourseResourceIds.getInstance().getPreviewImageId());
		arrowLast = (ImageView) findViewById(MakeCourseResourceIds.getInstance().getMainPicArrowLastId());
		arrowNext = (ImageView) findViewById(MakeCourseResourceIds.getInstance().getMainPicArrowNextId());
		frameLayout = (LinearLayout) findViewById(MakeCourseResourceIds.getInstance().getMainCameraSurfaceViewId());
		cameraCrossIcon = (ImageView) findViewById(MakeCourseResourceIds.getInstance().getMainCameraCrossIconId());
		cameraCrossIcon.setVisibility(View.GONE);

		mainLayout = (RelativeLayout) findViewById(MakeCourseResourceIds.getInstance().getMainLayoutId());

		topToolsLayout1 = (RelativeLayout) findViewById(MakeCourseResourceIds.getInstance().getMainTopToolsLayout1Id());
		saveButton = (ImageView) findViewById(MakeCourseResourceIds.getInstance().getSaveBtnId());
		saveButton.setOnClickListener(makeDoneListener);
		cameraSwitchButton = (ImageView) findViewById(MakeCourseResourceIds.getInstance().getCameraSwitchBtnId());
		cameraSwitchButton.setOnClickListener(switchCameraListener);
		deletePicButton = (ImageView) findViewById(MakeCourseResourceIds.getInstance().getDeletePicBtnId());
		deletePicButton.setOnClickListener(pageDeleteListener);
		recordButton = (ImageView) findViewById(MakeCourseResourceIds.getInstance().getRecordBtnId());
		recordButton.setOnClickListener(recordToggleListener);
		picGalleryButton = (ImageView) findViewById(MakeCourseResourceIds.getInstance().getPicGalleryBtnId());
		picGalleryButton.setOnClickListener(toolsToggleListener);
		picEditButton = (ImageView) findViewById(MakeCourseResourceIds.getInstance().getPicEditBtnId());
		picEditButton.setOnClickListener(topToolsToggleListener);
		loudspeakerIcon = (ImageView) findViewById(MakeCourseResourceIds.getInstance().getLoudspeakerIconId());
		loudspeakerIcon.setOnClickListener(playToggleListener);
		// The loudspeaker's background is cast to an AnimationDrawable, so the layout must give
		// that icon an animation-list background or this cast fails.
		loudspeakerAnimation = (AnimationDrawable) loudspeakerIcon.getBackground();

		topToolsLayout2 = (LinearLayout) findViewById(MakeCourseResourceIds.getInstance().getMainTopToolsLayout2Id());
		picEditTextButton = (ImageView) findViewById(MakeCourseResourceIds.getInstance().getPicEditTextId());
		picEditTextButton.setOnClickListener(editModeListener);
		picEditColorButton = (ImageView) findViewById(MakeCourseResourceIds.getInstance().getPicEditColorId());
		picEditColorButton.setOnClickListener(picEditTabListener);
		picEditAlphaButton = (ImageView) findViewById(MakeCourseResourceIds.getInstance().getPicEditAlphaId());
		picEditAlphaButton.setOnClickListener(textEditTabListener);
		picEditFontButton = (ImageView) findViewById(MakeCourseResourceIds.getInstance().getPicEditFontId());
		picEditFontButton.setOnClickListener(stickerEditTabListener);

		// 顶部工具条3
		topToolsLayout3 = (LinearLayout) findViewById(MakeCourseResourceIds.getInstance().getMainTopToolsLayout3Id());
		addPicBeforeButton = (ImageView) findViewById(MakeCourseResourceIds.getInstance().getPicAddBeforeId());
		// The three insert buttons share one listener and differ only by these tags;
		// "add_pic_before" is also the starting value of addPicTag.
		addPicBeforeButton.setTag("add_pic_before");
		addPicBeforeButton.setOnClickListener(addPicListener);
		addPicCurrentButton = (ImageView) findViewById(MakeCourseResourceIds.getInstance().getPicAddCurrentId());
		addPicCurrentButton.setTag("add_pic_current");
		addPicCurrentButton.setOnClickListener(addPicListener);
		addPicAfterButton = (ImageView) findViewById(MakeCourseResourceIds.getInstance().getPicAddAfterId());
		addPicAfterButton.setTag("add_pic_after");
		addPicAfterButton.setOnClickListener(addPicListener);

		bottomToolsLayout = (FrameLayout) findViewById(MakeCourseResourceIds.getInstance().getBottomToolsLayoutId());
		picListControlButton = (ImageView) findViewById(MakeCourseResourceIds.getInstance().getBottomToolPicListControlBtnId());
		picListControlButton.setOnClickListener(picListToggleListener);
		picNumText = (TextView) findViewById(MakeCourseResourceIds.getInstance().getBottomToolPicNumTextId());
		recordTimeLayout = (LinearLayout) findViewById(MakeCourseResourceIds.getInstance().getBottomToolRecordTimeLayoutId());
		micIcon = (ImageView) findViewById(MakeCourseResourceIds.getInstance().getMicIconId());
		recordTimeText = (TextView) findViewById(MakeCourseResourceIds.getInstance().getToolMakeCourseCameraTimeId());
		// UTC keeps the local time zone offset out, so a millisecond count prints as a plain
		// duration, e.g. 65000 ms shows as 01:05.
		SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");
		timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		recordTimeText.setText(timeFormat.format(new Date(recordElapsed)));

		picListView = (HorizontalListView) findViewById(MakeCourseResourceIds.getInstance().getMainPicListViewId());
		// The adapter works over the same coursePics list and needs largeImageLoader and
		// thumbnailSize, which is why initImageLoaders must run before this; its last flag is true
		// in gallery and edit modes and false in camera mode.
		thumbnailAdapter = new ThumbnailAdapter(this, coursePics, largeImageLoader, thumbnailSize, !(mode.equals(TOOLS_MODE_CREATE_CAMERA)));
		picListView.setAdapter(thumbnailAdapter);
		picListView.setOnItemClickListener(listItemClickListener);

		picEditConfirmLayout = (RelativeLayout) findViewById(MakeCourseResourceIds.getInstance().getPicEditConfirmLayoutId());
		picEditCancelButton = (TextView) findViewById(MakeCourseResourceIds.getInstance().getPicEditCancelBtnId());
		picEditConfirmButton = (TextView) findViewById(MakeCourseResourceIds.getInstance().getPicEditConfirmBtnId());

		picEditCancelButton.setOnClickListener(topToolsShowListener);
		picEditConfirmButton.setOnClickListener(picEditConfirmListener);

		picEditTextLayout = (LinearLayout) findViewById(MakeCourseResourceIds.getInstance().getPicEditEditTextLayoutId());
		picEditText = (EditText) findViewById(MakeCourseResourceIds.getInstance().getPicEditTextEditTextId());
		picEditDeleteCross = (ImageView) findViewById(MakeCourseResourceIds.getInstance().getPicEditTextDeleteCrossId());
		picEditDeleteCross.setOnClickListener(new ClearTextClickListener(this));
		picEditTextConfirmButton = (TextView) findViewById(MakeCourseResourceIds.getInstance().getPicEditTextConfirmBtnId());
		picEditTextConfirmButton.setOnClickListener(addTextListener);

		colorSelectView = (ColorSelectView) findViewById(MakeCourseResourceIds.getInstance().getColorSelectViewId());
		colorSelectView.setOnColorSelectListener(this);
		// The color grid gets its layout ids, item height in pixels and the orange color, and
		// reports each pick to onColorSelected.
		colorSelectView.init(MakeCourseResourceIds.getInstance().getColorSelectViewLayoutId(), MakeCourseResourceIds.getInstance().getColorSelectItemLayoutId(), (int) getResources().getDimension(MakeCourseResourceIds.getInstance().getColorSelectViewItemHeightId()), MakeCourseResourceIds.getInstance().getColorSelectGridViewId(), MakeCourseResourceIds.getInstance().getColorSelectItemViewId(), getResources().getColor(MakeCourseResourceIds.getInstance().getOrangeColorId()));
		cameraButton = (ImageView) findViewById(MakeCourseResourceIds.getInstance().getBottomToolCameraBtnId());
		cameraButton.setOnClickListener(recordButtonListener);

		zoomSeekBar = (CameraRatioSeekBar) findViewById(MakeCourseResourceIds.getInstance().getSeekBarId());

		alphaSelectView = (AlphaSelectView) findViewById(MakeCourseResourceIds.getInstance().getAlphaSelectViewId());
		// The alpha picker is sized from the screen width; its indicator height is the indicator
		// text height plus the arrow height, and picks come back through onAlphaSelect.
		alphaSelectView.init(MakeCourseResourceIds.getInstance().getAlphaSelectViewLayoutId(), MakeCourseResourceIds.getInstance().getAlphaSelectSeekBarId(), MakeCourseResourceIds.getInstance().getAlphaSelectSeekIndicateLayoutId(), MakeCourseResourceIds.getInstance().getAlphaSelectSeekIndicateTextId(), (int) getResources().getDimension(MakeCourseResourceIds.getInstance().getAlphaSelectViewPaddingHId()), (int) AppUtil.getScreenSize(this)[0], (int) getResources().getDimension(MakeCourseResourceIds.getInstance().getAlphaSelectSeekIndicateTextWidthId()), (int) (getResources().getDimension(MakeCourseResourceIds.getInstance().getAlphaSelectSeekIndicateTextHeightId()) + getResources().getDimension(MakeCourseResourceIds.getInstance().getAlphaSelectIndicateArrowHeightId())), this);

		fontStyleSelectView = (FontStyleSelectView) findViewById(MakeCourseResourceIds.getInstance().getFontSelectViewId());
		fontStyleSelectView.setOnFontStyleChangeListener(this);
		// The font picker gets bold, italic and three alignment buttons, each with a normal and a
		// pressed icon; changes return through onFontStyleChanged.
		fontStyleSelectView.init(MakeCourseResourceIds.getInstance().getFontSelectViewLayoutId(), MakeCourseResourceIds.getInstance().getFontBoldId(), MakeCourseResourceIds.getInstance().getFontItalicId(), MakeCourseResourceIds.getInstance().getFontAlignLeftId(), MakeCourseResourceIds.getInstance().getFontAlignCenterId(), MakeCourseResourceIds.getInstance().getFontAlignRightId(), MakeCourseResourceIds.getInstance().getFontBoldNormalIconId(), MakeCourseResourceIds.getInstance().getFontBoldPressedIconId(), MakeCourseResourceIds.getInstance().getFontItalicNormalIconId(), MakeCourseResourceIds.getInstance().getFontItalicPressedIconId(), MakeCourseResourceIds.getInstance().getFontAlignLeftNormalIconId(), MakeCourseResourceIds.getInstance().getFontAlignLeftPressedIconId(), MakeCourseResourceIds.getInstance().getFontAlignCenterNormalIconId(), MakeCourseResourceIds.getInstance().getFontAlignCenterPressedIconId(), MakeCourseResourceIds.getInstance().getFontAlignRightNormalIconId(), MakeCourseResourceIds.getInstance().getFontAlignRightPressedIconId());

		// Both handlers are created only after the views exist; releaseResources drops
		// timerHandler and onDestroy drops loadCourseHandler.
		this.timerHandler = new TimerHandler(this);
		this.loadCourseHandler = new LoadCourseHandler(this);
	}

	/**
	 * 显示录音条并开始录音
	 */
	final void beginRecording(String filePath) {
		// Starts a new recording into filePath. The timer label is reset to zero first, and then the
		// current page is deselected, which also hides the loudspeaker.
		recordTimeLayout.setVisibility(View.VISIBLE);
		// Formats zero milliseconds so the label reads 00:00 for the new recording.
		SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");
		timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		recordTimeText.setText(timeFormat.format(new Date(0L)));
		startRecording(filePath);
		deselectCurrentPic();
	}

	/**
	 * 切换到图片浏览界面
	 */
	final void enterBrowseMode() {
		// 拍照模式
		if (mode.equals(TOOLS_MODE_CREATE_CAMERA)) {
			// In camera mode the preview stops and the shutter button is disabled while a page is
			// shown; enterCaptureMode enables it again.
			cameraPreview.stopPreview();
			cameraButton.setEnabled(false);
			frameLayout.setVisibility(View.GONE);
			cameraCrossIcon.setVisibility(View.GONE);
			// The loudspeaker check runs only when a recorder exists and is paused; in every other
			// camera-mode case the icon stays hidden while browsing.
			if (recorder != null && recorder.isPaused()) {
				setRecordingUi(true);
			} else {
				setRecordingUi(false);
			}
		} else {
			// 图库模式和编辑模式
			cameraSwitchButton.setVisibility(View.GONE);
			recordButton.setVisibility(View.GONE);
			recordTimeLayout.setVisibility(View.GONE);
			deletePicButton.setVisibility(View.VISIBLE);
			picGalleryButton.setVisibility(View.VISIBLE);
			cameraButton.setBackgroundResource(MakeCourseResourceIds.getInstance().getRecordIconId());
			setRecordingUi(true);
		}

		// The adapter's selection decides the page shown; with no selection (a negative position)
		// the first page is used, so coursePics must not be empty here.
		int pos = thumbnailAdapter.getSelectedPosition();
		if (pos < 0) {
			pos = 0;
		}
		browseImage.setVisibility(View.VISIBLE);
		CoursePic pic = coursePics.get(pos);
		// Only the bounds are decoded, no pixels, to pick between the landscape loader (width
		// greater than height) and the normal one; a 1920x1080 image goes to loadLandscapeImage, a
		// 1080x1920 one to loadImage.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pic.path, options);
		if (options.outWidth > options.outHeight) {
			smallImageLoader.loadLandscapeImage(browseImage, pic.path, false, true);
		} else {
			smallImageLoader.loadImage(browseImage, pic.path);
		}
		currentPicPath = pic.path;
		thumbnailAdapter.setSelectedPosition(pos);
		hideMainPicArrows(true);

		picEditButton.setVisibility(View.VISIBLE);
		recordButton.setVisibility(View.GONE);
		cameraSwitchButton.setVisibility(View.GONE);
		cameraCrossIcon.setVisibility(View.GONE);
		picNumText.setVisibility(View.VISIBLE);
		// The counter is one-based: selected index 2 of 5 pages shows "3/5".
		picNumText.setText(new StringBuilder().append(pos + 1).append("/").append(coursePics.size()).toString());
		editState = "pic_browse";

		// The overlay views rotate with true only on entering browse mode; every other mode switch
		// in this class passes false.
		cameraPreview.rotateViews(true);
	}

	/**
	 * 切换到拍照界面
	 */
	final void enterCaptureMode() {
		// Playback stops first so a page's audio does not keep playing over the live preview; the
		// preview and orientation listening then restart as in resumeCamera.
		stopPlayback();
		cameraPreview.startPreview();
		sensorManager.registerListener(orientationListener, accelerometer, SensorManager.SENSOR_DELAY_UI);
		cameraButton.setEnabled(true);
		browseImage.setVisibility(View.GONE);
		picEditButton.setVisibility(View.GONE);
		recordButton.setVisibility(View.VISIBLE);
		cameraSwitchButton.setVisibility(View.VISIBLE);
		cameraCrossIcon.setVisibility(View.VISIBLE);
		frameLayout.setVisibility(View.VISIBLE);
		// Closing the list also sets the hide icon and records the hidden state in picListState.
		hidePicList();
		hideMainPicArrows(false);
		setRecordingUi(false);
		picNumText.setVisibility(View.GONE);
		editState = "take_pic";
		cameraPreview.rotateViews(false);
	}

	/**
	 * 进入编辑模式
	 */
	final void enterEditMode() {
		// Add-picture mode is left first; that sets editState to pic_browse, which the end of this
		// method overwrites.
		exitAddPicMode();
		// A fresh list holds only the texts of this edit session, which exitEditMode later resets;
		// no text is selected at the start.
		styleTextViews = new ArrayList();
		selectedStyleText = null;
		picEditButton.setBackgroundResource(MakeCourseResourceIds.getInstance().getPicEditIconPressedId());
		topToolsLayout2.setVisibility(View.VISIBLE);
		topTools2State = "top_tools_layout_2_show";
		topTools3State = "top_tools_layout_3_hide";
		// The thumbnails and bottom tools hide directly, without changing picListState, so
		// exitEditMode can bring the list back the way it was.
		picListView.setVisibility(View.GONE);
		bottomToolsLayout.setVisibility(View.GONE);
		hideMainPicArrows(false);
		setRecordingUi(false);
		picEditConfirmLayout.setVisibility(View.VISIBLE);
		editState = "pic_edit_normal";
		cameraPreview.rotateViews(false);
	}

	/**
	 * 退出编辑模式
	 */
	final void exitEditMode() {
		picEditButton.setBackgroundResource(MakeCourseResourceIds.getInstance().getPicEditIconId());
		topToolsLayout2.setVisibility(View.GONE);
		topTools2State = "top_tools_layout_2_hide";
		// Restores the list from picListState, which enterEditMode left untouched.
		updatePicListVisibility();
		hideMainPicArrows(true);
		setRecordingUi(true);
		bottomToolsLayout.setVisibility(View.VISIBLE);
		picEditConfirmLayout.setVisibility(View.GONE);
		editState = "pic_browse";
		// Every text view added in this session is reset and redrawn, then the list is emptied in
		// place.
		Iterator iterator = styleTextViews.iterator();
		RotatableStyleTextView styleText;
		while (iterator.hasNext()) {
			styleText = (RotatableStyleTextView) iterator.next();
			styleText.reset();
			styleText.invalidate();
		}
		styleTextViews.clear();
		cameraPreview.rotateViews(false);
	}

	/**
	 * Shows or hides the thumbnail list from picListState, which hidePicList and showPicList set,
	 * without touching the toggle icon.
	 */
	private void updatePicListVisibility() {
		if (picListState == "pic_list_view_hide") {
			picListView.setVisibility(View.GONE);
		} else {
			picListView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 进入添加图片模式
	 */
	final void enterAddPicMode() {
		topToolsLayout2.setVisibility(View.GONE);
		picEditButton.setBackgroundResource(MakeCourseResourceIds.getInstance().getPicEditIconId());
		// The loudspeaker is hidden here directly; setRecordingUi(false) below hides it as well.
		loudspeakerIcon.setVisibility(View.GONE);
		// Closing the text tools sets editState to pic_edit_normal and shows the confirm bar; the
		// next step hides that bar again, and editState becomes pic_edit_add further down.
		exitTextEditMode();
		picEditConfirmLayout.setVisibility(View.GONE);
		hideMainPicArrows(false);
		setRecordingUi(false);
		picGalleryButton.setBackgroundResource(MakeCourseResourceIds.getInstance().getPicGalleryBtnPressedId());
		topToolsLayout3.setVisibility(View.VISIBLE);
		topTools3State = "top_tools_layout_3_show";
		topTools2State = "top_tools_layout_2_hide";
		editState = "pic_edit_add";
		updatePicListVisibility();
		bottomToolsLayout.setVisibility(View.VISIBLE);
		cameraPreview.rotateViews(false);
	}

	/**
	 * 退出添加图片模式
	 */
	final void exitAddPicMode() {
		// Sets editState back to pic_browse; callers such as enterEditMode and
		// onPromptDialogConfirmClick may overwrite it right after.
		picGalleryButton.setBackgroundResource(MakeCourseResourceIds.getInstance().getPicGalleryBtnNormalId());
		topToolsLayout3.setVisibility(View.GONE);
		topTools3State = "top_tools_layout_3_hide";
		editState = "pic_browse";
		hideMainPicArrows(true);
		// Passing true lets the loudspeaker return when the selected page has audio and nothing is
		// recording.
		setRecordingUi(true);
		cameraPreview.rotateViews(false);
	}

	/**
	 * 退出文字编辑模式
	 */
	final void exitTextEditMode() {
		// All four tool icons go back to their normal images because any of them may have been
		// pressed; the keyboard is then hidden using the text field's window token.
		picEditTextButton.setBackgroundResource(MakeCourseResourceIds.getInstance().getPicEditTextIconId());
		picEditColorButton.setBackgroundResource(MakeCourseResourceIds.getInstance().getPicEditColorIconId());
		picEditAlphaButton.setBackgroundResource(MakeCourseResourceIds.getInstance().getPicEditAlphaIconId());
		picEditFontButton.setBackgroundResource(MakeCourseResourceIds.getInstance().getPicEditFontIconId());
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.picEditText.getWindowToken(), 0);
		picEditTextLayout.setVisibility(View.GONE);
		colorSelectView.setVisibility(View.GONE);
		alphaSelectView.setVisibility(View.GONE);
		fontStyleSelectView.setVisibility(View.GONE);
		// The confirm bar returns and editState goes to pic_edit_normal, the state the back key
		// steps to from pic_edit_edit.
		picEditConfirmLayout.setVisibility(View.VISIBLE);
		editState = "pic_edit_normal";
		cameraPreview.rotateViews(false);
	}

	/**
	 * 隐藏左右切换按钮
	 */
	private void hideMainPicArrows(boolean flag) {
		// Both arrows are set to GONE on every call.
		arrowLast.setVisibility(View.GONE);
		arrowNext.setVisibility(View.GONE);
	}

	/**
	 * 开始播放录音
	 */
	final void startPlayback() {
		// The player must already be prepared by playAudio; the loudspeaker animation runs
		// alongside it until stopPlayback.
		player.start();
		loudspeakerAnimation.start();
	}

	/**
	 * 停止播放录音
	 */
	final void stopPlayback() {
		// A null player means nothing was played yet. MediaPlayer.stop() can throw when the player
		// is not in a started, paused or prepared state, so the exception is swallowed; the
		// animation is then rewound to its first frame.
		if (player != null) {
			try {
				player.stop();
			} catch (Exception e) {
			}
			loudspeakerAnimation.stop();
			loudspeakerAnimation.selectDrawable(0);
		}
	}

	/**
	 * 显示用户公司选项
	 */
	private void populateUserTags() {
		// the rows of an earlier opening of the panel go first
		typeLayout.removeAllViews();
		// One row per account: each row stores its index as its tag and starts with the unselected
		// icon, and highlightThumbnail later marks one of them.
		for (int i = 0; i < accounts.size(); i++) {
			LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(MakeCourseResourceIds.getInstance().getCourseInfoCompanyItemLayoutId(), null);
			LinearLayout.LayoutParams parmas = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			parmas.topMargin = getResources().getDimensionPixelSize(MakeCourseResourceIds.getInstance().getCourseInfoLayoutGap2Id());

			layout.setLayoutParams(parmas);
			((TextView) layout.findViewById(MakeCourseResourceIds.getInstance().getSelectionOptionContentId())).setText(accounts.get(i).password);
			((ImageView) layout.getChildAt(0)).setBackgroundResource(MakeCourseResourceIds.getInstance().getSingleSelectionIconUnselectedId());
			layout.setOnClickListener(tagIndexListener);
			layout.setTag(Integer.valueOf(i));
			typeLayout.addView(layout);
		}
	}

	/**
	 * 上传失败
	 */
	final void onUploadFailed() {
		// uploadView is null once onDestroy has run, so a late failure neither shows a toast nor
		// touches views.
		if (uploadView != null) {
			ToastHelper.showTextToast(this, "Upload failed!");
			uploadView.setVisibility(View.GONE);
		}
	}

	/**
	 * 暂停录音
	 */
	final void pauseRecording() {
		// The recorder may be absent; the record button still switches to the play icon, which
		// marks recording as paused.
		if (recorder != null) {
			recorder.pause();
		}
		recordButton.setBackgroundResource(MakeCourseResourceIds.getInstance().getMakeCoursePlayIconId());
	}

	/**
	 * 继续录音
	 */
	final void resumeRecording() {
		// Unlike pauseRecording, this needs a non-null recorder.
		recorder.resume();
		recordButton.setBackgroundResource(MakeCourseResourceIds.getInstance().getMakeCoursePauseIconId());
	}

	/**
	 * 显示等待动画
	 */
	final void showSavedPrompt() {
		// Camera mode frees the camera before the wait prompt appears; a RefreshTimerTask then
		// fires once after 2000 ms on a new Timer kept in promptTimer, which onDestroy cancels.
		if (mode.equals(TOOLS_MODE_CREATE_CAMERA) && cameraPreview != null) {
			cameraPreview.releaseCameraQuietly();
		}
		showWaitPrompt(MakeCourseResourceIds.getInstance().getMakingCourseTitleId());
		promptTimer = new Timer();
		promptTimer.schedule(new RefreshTimerTask(this), 2000L);
	}

	/**
	 * 根据选中文字设置颜色选择
	 */
	final void applyColorFromStyle() {
		// selectedStyleText must be set; onStyleTextSelect sets it before calling this.
		colorSelectView.selectColor(selectedStyleText.getStyleTextConfig().colorValue);
	}

	/**
	 * 课程保存
	 */
	final void showCourseSaved(MediaItem mediaItem) {
		// Hides the prompt, swaps the save button for the upload button with the saved item stored
		// as its tag, and locks the name and description fields.
		hidePromptWindows();
		ToastHelper.showResToast(this, MakeCourseResourceIds.getInstance().getMakingCourseSuccessId());
		courseUploadButton.setVisibility(View.VISIBLE);
		courseUploadButton.setTag(mediaItem);
		courseSaveButton.setVisibility(View.GONE);
		courseNameEdit.setEnabled(false);
		courseDescEdit.setEnabled(false);
	}

	/**
	 * 上传完成
	 */
	void onUploadComplete(MediaItem mediaItem) {
		// After onDestroy the views are null, so only the data steps below run.
		if (uploadView != null) {
			uploadView.setVisibility(View.GONE);
			uploadCompleteView.setVisibility(View.VISIBLE);
			uploadProgressText.setText(getString(MakeCourseResourceIds.getInstance().getUploadProgressPercentPromptId(), "0%"));
		}
		// The item's status and the cache are updated, the config is saved on a background
		// ConfigSaveTask, and the cache entry for this task id is removed.
		mediaItem.status = 1;
		CourseCache.applyChange(mediaItem, 3);
		new ConfigSaveTask(this).execute(new Void[0]);
		CourseCache.removeEntry(mediaItem.taskId);
	}

	/**
	 * 把录音信息绑定到对应的图片
	 * 
	 * @param key 录音Key
	 */
	void bindRecordSegment(String key) {
		// Looks up the segment once, then attaches it to every page whose audio key equals key, so
		// pages sharing a key share a segment; pages without a key are skipped. If key has no
		// entry in recordByKey, rs is null and is passed on as is.
		RecordSegment rs = recordByKey.get(key);
		Iterator iterator = coursePics.iterator();
		CoursePic pic;
		String path;
		while (iterator.hasNext()) {
			pic = (CoursePic) iterator.next();
			if ((path = audioKeyByPic.get(pic.path)) == null || !path.equals(key)) {
				continue;
			}
			pic.setRecordSegment(rs);
		}
		// Handing the list to the adapter again makes it redraw the pages with their segments.
		thumbnailAdapter.setItems(coursePics);
	}

	/**
	 * 保存失败
	 */
	final void onSaveFailed() {
		hidePromptWindows();
		ToastHelper.showResToast(this, MakeCourseResourceIds.getInstance().getMakingCourseFailedId());
	}

	/**
	 * 更新录音计时条及拍照／录音按钮
	 */
	void setRecordButtonUi(boolean flag) {
		// true shows the timer and the recording icon in every mode; false hides the timer and
		// puts back the camera icon in camera mode or the record icon in gallery and edit modes.
		if (flag) {
			recordTimeLayout.setVisibility(View.VISIBLE);
			if (mode.equals(TOOLS_MODE_CREATE_CAMERA)) {
				cameraButton.setBackgroundResource(MakeCourseResourceIds.getInstance().getRecordingIconId());
			} else if (mode.equals(TOOLS_MODE_CREATE_GALLERY) || mode.equals(TOOLS_MODE_EDIT)) {
				cameraButton.setBackgroundResource(MakeCourseResourceIds.getInstance().getRecordingIconId());
			}
		} else {
			recordTimeLayout.setVisibility(View.GONE);
			if (mode.equals(TOOLS_MODE_CREATE_CAMERA)) {
				cameraButton.setBackgroundResource(MakeCourseResourceIds.getInstance().getBottomToolCameraIconId());
			} else if (mode.equals(TOOLS_MODE_CREATE_GALLERY) || mode.equals(TOOLS_MODE_EDIT)) {
				cameraButton.setBackgroundResource(MakeCourseResourceIds.getInstance().getRecordIconId());
			}
		}
	}

	/**
	 * 根据当前图片是否有录音显示扬声器图标
	 */
	void setRecordingUi(boolean flag) {
		// The loudspeaker shows only when asked for, nothing is recording, and the selected page
		// has audio, and it then sits stopped on its first frame. The selected position must be
		// valid when flag is true, since it indexes coursePics.
		if (flag && (recorder == null || !recorder.isRecording())) {
			if (coursePics.get(thumbnailAdapter.getSelectedPosition()).hasAudio) {
				loudspeakerIcon.setVisibility(View.VISIBLE);
				loudspeakerAnimation.stop();
				loudspeakerAnimation.selectDrawable(0);
			} else {
				loudspeakerIcon.setVisibility(View.GONE);
			}
		} else {
			loudspeakerIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化ImageLoader
	 */
	private void initImageLoaders() {
		// The thumbnail size in pixels sets the list loader's maximum height and the adapter's
		// item size.
		this.thumbnailSize = getResources().getDimensionPixelSize(MakeCourseResourceIds.getInstance().getMakeCourseMainPicListItemSizeId());
		// Both loaders use the same cache directory name with disk caching on and 60 * 1024 * 1024
		// bytes of cache each; the list loader caps width at the list width, while the preview
		// loader caps both sides at the preview size.
		this.largeImageLoader = ImageLoader.with(this).cacheDir(StoragePaths.getCacheOrSdDir(this, "make_course_course_image_cache", false)).maxWidth((int) (getResources().getDimension(MakeCourseResourceIds.getInstance().getToolMakeCourseScreenImageListWidthId()))).maxHeight(thumbnailSize).useDiskCache(true).cacheSize(60 * 1024 * 1024).fadeIn(false).defaultImage(MakeCourseResourceIds.getInstance().getDefaultCourseIconId());
		this.smallImageLoader = ImageLoader.with(this).cacheDir(StoragePaths.getCacheOrSdDir(this, "make_course_course_image_cache", false)).maxWidth((int) (getResources().getDimension(MakeCourseResourceIds.getInstance().getPreviewWidthId()))).maxHeight((int) (getResources().getDimension(MakeCourseResourceIds.getInstance().getPreviewHeightId()))).useDiskCache(true).cacheSize(60 * 1024 * 1024).fadeIn(false).defaultImage(MakeCourseResourceIds.getInstance().getDefaultImageIconLargeId());
	}

	/**
	 * 显示提示动画
	 * 
	 * @param strId 动画内容
	 */
	void showWaitPrompt(int strId) {
		// Zero keeps the prompt's current text. The prompt is placed upward by the waiting-view
		// offset, its timer starts, and it is set not to be cancelled and not to finish the page.
		if (strId != 0) waitPrompt.setPromptText(strId);
		int yOffset = getResources().getDimensionPixelSize(MakeCourseResourceIds.getInstance().getWaitingViewYOffsetId());
		floatingWindow.showView(windowManager, waitPrompt, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, 0, -yOffset);
		floatingWindow.show();
		waitPrompt.startTimer();
		waitPrompt.setCanCancel(false);
		waitPrompt.setPageFinish(false);
	}

	/**
	 * 显示退出对话框
	 */
	private void showExitDialog() {
		// The positive button carries the cancel text and the negative one the quit text, each
		// with its own listener holding this activity.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setMessage(getString(MakeCourseResourceIds.getInstance().getQuitAskId()));
		alertDialogBuilder.setTitle(getString(MakeCourseResourceIds.getInstance().getPromptId()));
		alertDialogBuilder.setPositiveButton(MakeCourseResourceIds.getInstance().getCancelId(), new CameraDialogClickListener(this));
		alertDialogBuilder.setNegativeButton(MakeCourseResourceIds.getInstance().getQuitId(), new ExitDialogClickListener2(this));

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	/**
	 * 添加相机到Layout
	 */
	private void addCameraView() {
		// Called from onResume in camera mode while no course is saved; detachCamera removes it
		// again in onPause.
		frameLayout.addView(cameraPreview);
	}

	/**
	 * 开始录音
	 */
	void startRecording(String filePath) {
		// A new recorder is made on every call and its messages go to recordHandler.
		recorder = new MP3Recorder(filePath, 8000);
		recorder.setHandler(recordHandler);
		File file = new File(filePath);
		// Any old file at the path is deleted and an empty one created; if creation throws, the
		// trace is printed and the recorder is still started.
		if (file.exists()) file.delete();
		try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		recorder.start();
	}

	private void initExtras() {
	}

	/**
	 * 初始化切换按钮
	 */
	private void initToggleViews() {
		// Twelve views, with the list cleared first so a repeated call does not add duplicates.
		toggleViews.clear();
		toggleViews.add(cameraButton);
		toggleViews.add(loudspeakerIcon);
		toggleViews.add(saveButton);
		toggleViews.add(deletePicButton);
		toggleViews.add(recordButton);
		toggleViews.add(picGalleryButton);
		toggleViews.add(picEditButton);
		toggleViews.add(picListControlButton);
		toggleViews.add(micIcon);
		toggleViews.add(recordTimeText);
		toggleViews.add(picNumText);
		toggleViews.add(cameraSwitchButton);
	}

	/**
	 * 释放录音／拍照资源
	 */
	private void releaseResources() {
		// Called from onDestroy. The camera is released quietly and frameLayout dropped, so
		// detachCamera must not run after this.
		if (cameraPreview != null) {
			cameraPreview.releaseCameraQuietly();
		}
		frameLayout = null;
		if (recorder != null) {
			// Any deferred call is replaced and a running recording ends, unheard, before the
			// recorder reference is dropped.
			recorder.setMethodCallInfo(new MethodCallInfo(false, null));
			recorder.setHandler(null);
			recorder.stop();
			recorder = null;
		}
		// The record timer is cancelled before timerHandler is dropped, and the player is released
		// and dropped rather than only stopped.
		if (recordTimer != null) {
			recordTimer.cancel();
			recordTimer = null;
		}
		timerHandler = null;
		if (player != null) {
			player.release();
			player = null;
		}
	}

	/**
	 * 设置选中的公司选项
	 */
	void highlightThumbnail(int position) {
		// Marks one company row by setting its first child's icon to selected and all others to
		// unselected, then stores the position; a position outside the rows leaves every row
		// unselected but is stored anyway.
		for (int i = 0; i < typeLayout.getChildCount(); i++) {
			if (position == i) {
				((ImageView) ((LinearLayout) typeLayout.getChildAt(i)).getChildAt(0)).setBackgroundResource(MakeCourseResourceIds.getInstance().getSingleSelectionIconSelectedId());
			} else {
				((ImageView) ((LinearLayout) typeLayout.getChildAt(i)).getChildAt(0)).setBackgroundResource(MakeCourseResourceIds.getInstance().getSingleSelectionIconUnselectedId());
			}
		}
		typeSelectedIndex = position;
	}

	/**
	 * 上传课程
	 */
	void uploadCourse(MediaItem item) {
		// Shows the progress view and registers a CourseItem, built with the progress circle and
		// courseMessageHandler, under the task id; CourseSaveTask then sends a copy of the item by
		// POST with the user's token to the resource path under ServerConfig's base URL.
		uploadView.setVisibility(View.VISIBLE);
		CourseItem courseItem = new CourseItem(this, item.taskId, item.status, uploadProgress, courseMessageHandler);
		CourseCache.putEntry(item.taskId, courseItem);
		ApiRequest request = new ApiRequest(item.copy(), String.valueOf(ServerConfig.getBaseUrl()) + "/ecrss/resource", "POST", AppState.getUserInfo().token);
		new CourseSaveTask(this).execute(new ApiRequest[] { request });
	}

	/**
	 * 更新上传进度
	 */
	void updateUploadProgress(MediaItem mediaItem, int progress) {
		// The percent is progress * 100 / fileSize, e.g. 512 of 2048 gives 25, filled into the
		// percent format string; after onDestroy the label is null and nothing is shown.
		if (uploadProgressText != null) {
			uploadProgressText.setText(getString(MakeCourseResourceIds.getInstance().getUploadProgressPercentPromptId(), new StringBuilder().append(progress * 100 / mediaItem.fileSize).append("%").toString()));
		}
	}

	/**
	 * 播放录音
	 */
	void playAudio(String filePath) {
		// One player is reused: reset when present, created otherwise, with all three listeners
		// attached again each time. prepare() runs synchronously; on any of the three exceptions
		// the trace is printed and nothing else happens.
		if (player != null) {
			player.reset();
		} else {
			player = new MediaPlayer();
		}
		player.setOnCompletionListener(new PlaybackCompletionListener(this));
		player.setOnPreparedListener(new PlaybackPreparedListener(this));
		player.setOnErrorListener(new PlaybackErrorListener(this));
		try {
			player.setDataSource(filePath);
			player.prepare();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更改图片
	 */
	void savePageImage(String oldPath, String newPath) {
		// The old and new paths go to SavePageImageTask as a two-element array in that order.
		new SavePageImageTask(this).execute(new String[] { oldPath, newPath });
	}

	/**
	 * 记录录音结束后要调用的方法
	 */
	private void recordMethodCall(Method method, Object[] objs) {
		// The recording is ended and the stored call runs once the recorder finishes (see the
		// "录音结束后再执行" branches). Each call here replaces whatever the recorder held before, so
		// only the latest deferred click survives. recorder must be non-null.
		MethodCallInfo callInfo = new MethodCallInfo();
		callInfo.setInvocation(method, objs);
		recorder.stop(callInfo);
	}

	/**
	 * 添加图片到列表
	 * 
	 * @param pathList 原始图片路径
	 */
	void addPicture(ArrayList pathList) {
		// Only the first path in the list is processed; the wait prompt shows the handling-picture
		// text while AddPicTask runs.
		showWaitPrompt(MakeCourseResourceIds.getInstance().getHandlingPicId());
		new AddPicTask(this).execute(new String[] { (String) pathList.get(0) });
	}

	/**
	 * 加载已选的图片
	 */
	private void loadPics() {
		// The user directory is created if missing, since onCreate deleted it; the stored
		// selection is read, cleared so it is not reused, and handed to SelectPicsTask.
		if (!new File(userDirPath).exists()) {
			new File(userDirPath).mkdirs();
		}
		ArrayList list = SearchHistory.getSearchHistory(this);
		SearchHistory.clearSearchHistory(this);
		new SelectPicsTask(this).execute(new ArrayList[] { list });
	}

	/**
	 * 调整焦距
	 */
	private void adjustZoom(int key) {
		// The seek bar is 0-based and the zoom 1-based. Seek 2 gives zoom 3; volume up with
		// maxZoom 5 sends 4 to the camera and sets the seek bar to 3. Volume down at seek 0 stays
		// at zoom 1 and seek 0.
		int progress = this.zoomSeekBar.getProgress() + 1;
		zoomSeekBar.show();
		if (key == KeyEvent.KEYCODE_VOLUME_DOWN) {
			if (progress > 1) progress -= 1;
		} else if (key == KeyEvent.KEYCODE_VOLUME_UP) {
			if (progress < maxZoom) progress += 1;
		}
		cameraPreview.setCameraZoom(progress);
		zoomSeekBar.setProgress(--progress);
	}

	/**
	 * 根据选中文字设置透明度选择
	 */
	final void applyAlphaFromStyle() {
		// Alpha is kept as a string; null means it was never set, and the picker then shows 100.
		// onAlphaSelect stores String.valueOf of an int, so parseInt reads back what it wrote.
		String alpha = selectedStyleText.getStyleTextConfig().alpha;
		if (alpha != null) {
			alphaSelectView.setProgress(Integer.parseInt(alpha));
		} else {
			alphaSelectView.setProgress(100);
		}
	}

	/**
	 * 设置文字字体，粗体，斜体等
	 */
	final void applyFontFromStyle() {
		// The stored font style and align strings go to the picker as they are; onFontStyleChanged
		// writes both with String.valueOf.
		String fontStyle = selectedStyleText.getStyleTextConfig().fontStyle;
		String alignIndex = selectedStyleText.getStyleTextConfig().align;
		fontStyleSelectView.applySelection(fontStyle, alignIndex);
	}

	/**
	 * 隐藏图片列表
	 */
	final void hidePicList() {
		// Hides the list, shows the hide icon, and records the state for updatePicListVisibility.
		picListView.setVisibility(View.GONE);
		picListControlButton.setBackgroundResource(MakeCourseResourceIds.getInstance().getPicListControlIconHideId());
		picListState = "pic_list_view_hide";
	}

	/**
	 * 显示图片列表
	 */
	final void showPicList() {
		picListView.setVisibility(View.VISIBLE);
		picListControlButton.setBackgroundResource(MakeCourseResourceIds.getInstance().getPicListControlIconShowId());
		picListState = "pic_list_view_show";
	}

	/**
	 * Accuracy changes are ignored; orientation work goes through orientationListener.
	 */
	@Override
	public void onAccuracyChanged(Sensor sensor, int i) {

	}

	/**
	 * 课程信息编辑回调函数
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode 1 is handled: the name and abstract extras replace the stored values,
		// and infoChanged turns on when either one differs.
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 1) {
			String courseName = data.getStringExtra("name");
			String courseDesc = data.getStringExtra("abstract");
			if (!this.courseName.equals(courseName) || !this.courseDesc.equals(courseDesc)) {
				infoChanged = true;
			}
			this.courseName = courseName;
			this.courseDesc = courseDesc;
			// Request 200 finishes a save: in edit mode the files of deleted pages are removed
			// now, then the camera is released, the making-course prompt shows, a RefreshTimerTask
			// fires after 2000 ms, and courseSaved keeps onResume from adding the camera back.
			if (requestCode == 200) {
				if (mode.equals(TOOLS_MODE_EDIT) && deletedPics.size() > 0) {
					Iterator iterator = deletedPics.iterator();
					while (iterator.hasNext()) {
						CoursePic pic = (CoursePic) iterator.next();
						new File(pic.path).delete();
					}
				}
				cameraPreview.releaseCameraQuietly();
				showWaitPrompt(MakeCourseResourceIds.getInstance().getMakingCourseMessageId());
				promptTimer = new Timer();
				promptTimer.schedule(new RefreshTimerTask(this), 2000L);
				courseSaved = true;
			}
		}
	}

	/**
	 * 设置文字透明度
	 */
	@Override
	public void onAlphaSelect(int i) {
		// Acts only with a selected text: the alpha is stored as a string, type is set to 2, and
		// the hint view redraws its preview from the updated config.
		if (styleTextViews.size() > 0 && this.selectedStyleText != null) {
			StyleTextConfig styleTextConfig = this.selectedStyleText.getStyleTextConfig();
			styleTextConfig.alpha = String.valueOf(i);
			styleTextConfig.type = 2;
			styleTextHint.showText(styleTextConfig);
		}
	}

	/**
	 * 对焦
	 */
	@Override
	public void onAutoFocus(boolean success, Camera camera) {
	}

	/**
	 * Activity 初始化
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set first, then userID and mode are read from the intent; mode must be
		// present, since the rest of the class calls mode.equals on it.
		super.onCreate(savedInstanceState);
		setContentView(MakeCourseResourceIds.getInstance().getMakeCourseMakeLayoutId());
		userId = getIntent().getStringExtra("userID");
		mode = getIntent().getStringExtra("mode");
		userDirPath = StoragePaths.getMakeCourseDir(userId);
		// Without a directory path the activity ends here, before the receiver is registered, so
		// hasUserDir stays false and onDestroy skips both unregistering and deleting.
		if (userDirPath == null) {
			ToastHelper.showResToast(this, MakeCourseResourceIds.getInstance().getInvalidSdcardId());
			finish();
			return;
		} else {
			hasUserDir = true;
		}

		// 删除所有缓存文件，重新加载
		FileUtils.deleteRecursively(new File(userDirPath));

		// The user directory was just emptied so each session starts clean; initImageLoaders must
		// come before initViews, which builds the thumbnail adapter with the list loader and
		// thumbnail size.
		photoProcessor = new PhotoProcessor(this);
		initImageLoaders();
		initViews();
		// The preview gets the screen width and height and cameraStateHandler; it is created in
		// every mode because other methods call it, but only camera mode attaches it to the
		// layout.
		cameraPreview = new CameraPreview(this, cameraStateHandler, this, (int) AppUtil.getScreenSize(this)[0], (int) AppUtil.getScreenSize(this)[1]);
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// Orientation updates start at UI rate; onPause stops them and onResume starts them again.
		sensorManager.registerListener(orientationListener, accelerometer, SensorManager.SENSOR_DELAY_UI);

		// Edit mode copies the course's fields from the serialized "entity" extra, turning a null
		// title or description into an empty string, and unpacks the course file on
		// CourseUnpackTask.
		if (mode.equals(TOOLS_MODE_EDIT)) {
			MediaItem mediaItem = (MediaItem) this.getIntent().getSerializableExtra("entity");
			this.taskId = mediaItem.taskId;
			this.courseFilePath = mediaItem.filePath;
			this.thumbPath = mediaItem.thumbPath;
			this.courseId = mediaItem.courseId;
			this.courseName = mediaItem.title == null ? "" : mediaItem.title;
			this.courseDesc = mediaItem.description == null ? "" : mediaItem.description;
			this.imageUrl = mediaItem.imageUrl;
			this.remark = mediaItem.remark;
			com.d.a.f.a(this, "Edit_Course");
			isNewCourse = false;

			// 加载课程文件
			currentPicIndex = 0;

			new CourseUnpackTask(this).execute(new String[] { courseFilePath });
		} else if (mode.equals(TOOLS_MODE_CREATE_GALLERY)) {
			loadPics();
		} else if (mode.equals(TOOLS_MODE_CREATE_CAMERA)) {
			com.d.a.f.a(this, "Make_Course");
			isNewCourse = true;
			if (!new File(userDirPath).exists()) {
				new File(userDirPath).mkdirs();
			}
			loadingLayout.setVisibility(View.GONE);
			loadingLayout.stopDots();
			loadingLayout = null;
			cameraSwitchButton.setVisibility(View.VISIBLE);
		}

		// From here the receiver hears the "Pics_selected" and "rotate" broadcasts.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("Pics_selected");
		intentFilter.addAction("rotate");
		registerReceiver(picsReceiver, intentFilter);

		initToggleViews();
		initExtras();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent keyEvent) {
		// Volume keys are consumed only while capturing in camera mode, both press and release,
		// but only the press zooms; elsewhere they return false without calling super.
		switch (keyEvent.getKeyCode()) {
			case KeyEvent.KEYCODE_VOLUME_DOWN:
			case KeyEvent.KEYCODE_VOLUME_UP:
				if (mode.equals(TOOLS_MODE_CREATE_CAMERA) && editState.equals("take_pic")) {
					if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
						adjustZoom(keyEvent.getKeyCode());
					}
					return true;
				} else {
					return false;
				}

			case KeyEvent.KEYCODE_BACK:
				// A release acts only after a press seen here, so a release left over from another
				// screen is ignored.
				if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
					backKeyDown = true;
				} else if (keyEvent.getAction() == KeyEvent.ACTION_UP && backKeyDown) {
					// With an upload view showing the activity finishes. With the info panel open,
					// it closes if the course is not yet saved (save button visible) and the
					// activity finishes once saved (save button gone).
					if (uploadView.getVisibility() == View.VISIBLE || uploadCompleteView.getVisibility() == View.VISIBLE) {
						finish();
					} else if (infoLayout.getVisibility() == View.VISIBLE) {
						if (courseSaveButton.getVisibility() == View.VISIBLE) {
							infoLayout.setVisibility(View.GONE);
						} else if (courseSaveButton.getVisibility() == View.GONE) {
							finish();
						}
					} else {
						if (mode.equals(TOOLS_MODE_CREATE_CAMERA)) {
							// Camera mode steps back: text edit to edit, edit to browse, browse to
							// capture, and capture asks to quit; a running recording is stopped
							// and its deferred call dropped before the dialog.
							if (editState.equals("pic_edit_edit")) {
								exitTextEditMode();
								editState = "pic_edit_normal";
							} else if (editState.equals("pic_edit_normal")) {
								exitEditMode();
								editState = "pic_browse";
							} else if (editState.equals("pic_browse")) {
								if (player != null && player.isPlaying()) {
									stopPlayback();
								}
								enterCaptureMode();
								editState = "take_pic";
							} else if (editState.equals("take_pic")) {
								if (recorder != null && recorder.isRecording()) {
									recorder.stop();
									recorder.setMethodCallInfo((MethodCallInfo) null);
								}
								showExitDialog();
							}
						} else if (mode.equals(TOOLS_MODE_CREATE_GALLERY) || mode.equals(TOOLS_MODE_EDIT)) {
							// Gallery and edit modes step back the same way, plus add-picture mode
							// to browse; from browse, playback stops, and a running recording is
							// not stopped here but loses its deferred call and has its button UI
							// reset before the quit dialog.
							if (editState.equals("pic_edit_edit")) {
								exitTextEditMode();
								editState = "pic_edit_normal";
							} else if (editState.equals("pic_edit_normal")) {
								exitEditMode();
								editState = "pic_browse";
							} else if (editState.equals("pic_edit_add")) {
								exitAddPicMode();
								editState = "pic_browse";
							} else if (editState.equals("pic_browse")) {
								if (player != null && player.isPlaying()) {
									stopPlayback();
								}
								if (recorder != null && recorder.isRecording()) {
									recorder.setMethodCallInfo((MethodCallInfo) null);
									setRecordButtonUi(false);
									setRecordingUi(true);
									cameraButton.setBackgroundResource(MakeCourseResourceIds.getInstance().getRecordIconId());
								}
								showExitDialog();
							}
						}
						// backKeyDown is reset only on this path; the upload and info branches
						// leave it set.
						backKeyDown = false;
					}
				}
				// Back is consumed on both press and release.
				return true;
			default:
				return super.dispatchKeyEvent(keyEvent);
		}
	}

	/**
	 * 设置文字颜色
	 */
	@Override
	public void onColorSelected(int position, int colorValue) {
		// Acts only with a selected text: the color is stored both as a string and as an int, type
		// is set to 2, and the preview is redrawn.
		if (styleTextViews.size() > 0 && this.selectedStyleText != null) {
			StyleTextConfig styleTextConfig = this.selectedStyleText.getStyleTextConfig();
			styleTextConfig.color = String.valueOf(colorValue);
			styleTextConfig.colorValue = colorValue;
			styleTextConfig.type = 2;
			styleTextHint.showText(styleTextConfig);
		}
	}

	@Override
	protected void onDestroy() {
		// Marks the activity destroyed, unregisters the receiver when it was registered, releases
		// camera, recorder and player, then drops the view references.
		super.onDestroy();
		this.destroyed = true;
		if (hasUserDir) {
			this.unregisterReceiver(this.picsReceiver);
		}
		this.releaseResources();
		if(loadingLayout!=null){
			loadingLayout.stopDots();
			loadingLayout = null;
		}		
		infoLayout = null;
		courseCoverView = null;
		courseNameEdit = null;
		courseDescEdit = null;
		courseUploadButton = null;
		courseSaveButton = null;
		typeLayout = null;
		accounts = null;
		uploadView = null;
		uploadProgress = null;
		uploadIcon = null;
		uploadProgressText = null;
		uploadCompleteView = null;
		previewFrame = null;
		browseImage = null;
		mainLayout = null;
		arrowLast = null;
		arrowNext = null;
		cameraCrossIcon = null;
		topToolsLayout1 = null;
		saveButton = null;
		cameraSwitchButton = null;
		deletePicButton = null;
		recordButton = null;
		picGalleryButton = null;
		picEditButton = null;
		loudspeakerIcon = null;
		topToolsLayout2 = null;
		picEditTextButton = null;
		picEditColorButton = null;
		picEditAlphaButton = null;
		picEditFontButton = null;
		topToolsLayout3 = null;
		addPicBeforeButton = null;
		addPicCurrentButton = null;
		addPicAfterButton = null;
		bottomToolsLayout = null;
		picListControlButton = null;
		picNumText = null;
		recordTimeLayout = null;
		micIcon = null;
		recordTimeText = null;
		cameraButton = null;
		picListView = null;
		thumbnailAdapter = null;
		picEditConfirmLayout = null;
		picEditCancelButton = null;
		picEditConfirmButton = null;
		picEditTextLayout = null;
		picEditText = null;
		picEditDeleteCross = null;
		picEditTextConfirmButton = null;
		colorSelectView = null;
		alphaSelectView = null;
		fontStyleSelectView = null;
		// The zoom seek bar's animation is reset before the bar is dropped.
		if(zoomSeekBar != null){
			zoomSeekBar.resetAnimation();
			zoomSeekBar = null;
		}
		// Both loaders clear and close their caches before being dropped.
		if(largeImageLoader != null) {
			largeImageLoader.clearCache();
			largeImageLoader.closeCache();
			largeImageLoader = null;
		}
		if(smallImageLoader != null) {
			smallImageLoader.clearCache();
			smallImageLoader.closeCache();
			smallImageLoader = null;
		}
		// Both prompt layouts are released through their own release calls.
		if(waitPrompt != null){
			waitPrompt.release();
			waitPrompt = null;
		}
		if(promptDialog!=null){
			promptDialog.release();
			promptDialog = null;
		}
		windowManager = null;
		floatingWindow = null;
		recordToggleListener = null;
		recordButtonListener = null;
		saveClickListener = null;
		listItemClickListener = null;
		// Cancelling promptTimer keeps a pending RefreshTimerTask from running after destroy.
		if(promptTimer!=null){
			promptTimer.cancel();
			promptTimer = null;
		}
		loadCourseHandler = null;
		loudspeakerAnimation = null;
		// The user directory is deleted again, as in onCreate, so no session files remain.
		if (hasUserDir) {
			FileUtils.deleteRecursively(new File(userDirPath));
		}
	}

	/**
	 * 相机错误回调
	 */
	@Override
	public void onError(int i, Camera camera) {
	}
	
	/**
	 * 设置文字字体与对齐方式
	 */
	@Override
	public void onFontStyleChanged(int fontStyle, int position) {
		// Acts only with a selected text: font style and alignment position are stored as strings,
		// type is set to 2, and the preview is redrawn.
		if (styleTextViews.size() > 0 && this.selectedStyleText != null) {
			StyleTextConfig styleTextConfig = this.selectedStyleText.getStyleTextConfig();
			styleTextConfig.fontStyle = String.valueOf(fontStyle);
			styleTextConfig.align = String.valueOf(position);
			styleTextConfig.type = 2;
			styleTextHint.showText(styleTextConfig);
		}
	}
	
	/**
	 * 缩略图点击回调函数
	 */
	public void onListImageItemOnClick(final int pos) {
		// The switch happens at once in camera mode or when nothing is recording; in gallery and
		// edit modes a click during recording is deferred.
		if (mode.equals(TOOLS_MODE_CREATE_CAMERA) || recorder == null || !recorder.isRecording()) {
			hidePromptWindows();
			// 停止播放
			if (player != null && player.isPlaying()) {
				stopPlayback();
			}
			// Outside camera mode the record button goes back to its idle look.
			if (!mode.equals(TOOLS_MODE_CREATE_CAMERA)) {
				setRecordButtonUi(false);
			}
			currentPicIndex = pos;
			thumbnailAdapter.setSelectedPosition(currentPicIndex);
			
			CoursePic coursePic = coursePics.get(pos);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(coursePic.path, options);
			if(options.outWidth > options.outHeight) {
				smallImageLoader.loadLandscapeImage(browseImage, coursePic.path, false, true);
			} else {
				smallImageLoader.loadImage(browseImage, coursePic.path);		
			}
			
			currentPicPath = coursePic.path;
			picNumText.setText(new StringBuilder().append(pos + 1).append("/").append(coursePics.size()).toString());
			setRecordingUi(true);
			
			hideMainPicArrows(true);
			// The preview's overlay label is set from the page path.
			cameraPreview.setOverlayLabel(coursePic.path);
		} else {
			// 录音结束后再执行
			showWaitPrompt(MakeCourseResourceIds.getInstance().getSavingAudioId());
			Method method = null;
			Class[] paramClass = new Class[1];
			paramClass[0] = int.class;

			try {
				method = CourseMakeActivity.class.getMethod("onListImageItemOnClick", paramClass);
				recordMethodCall(method, new Object[] { Integer.valueOf(pos) });
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 完成制作 点击时弹出课程信息界面
	 */
	public void onMakeDoneBtnClick() {
		// An empty course stops here with a toast.
		if (coursePics.size() == 0) {
			ToastHelper.showTextToast(this, "No pic in course!");
            return;
        }
            
        // Goes ahead only when there is no recorder or it is neither recording nor paused, and
        // then needs at least one audio key and one segment.
        if (recorder == null || !recorder.isRecording() && !recorder.isPaused()){      	
            hidePromptWindows();
            if ((audioKeyByPic.size() != 0) && (recordByKey.size() != 0)) {
                // 停止播放
                if (player != null && player.isPlaying()) {
                	stopPlayback();
                }
				// The info panel shows the first page as cover, the current name and description,
				// the save button, editable fields and the company rows.
				infoLayout.setVisibility(View.VISIBLE);
				largeImageLoader.loadImage(courseCoverView, coursePics.get(0).path);				
				courseNameEdit.setText(courseName);				
				courseDescEdit.setText(courseDesc);
			
				courseUploadButton.setVisibility(View.GONE);
				courseSaveButton.setVisibility(View.VISIBLE);
				courseNameEdit.setEnabled(true);
				courseDescEdit.setEnabled(true);	
				this.populateUserTags();
				// remark holds the username of the saved company's account. When it is not among
				// the accounts, the first one is preselected.
				typeSelectedIndex = 0;
				for (int i = 0; i < this.accounts.size(); i++) {
					if (this.accounts.get(i).username.equals(remark)) {
						typeSelectedIndex = i;
						break;
					}
				}
				this.highlightThumbnail(typeSelectedIndex);
				
            } else {
                ToastHelper.showTextToast(this, "No audio in course!");
            }
        } else {
        	// 录音结束后再执行
        	this.showWaitPrompt(MakeCourseResourceIds.getInstance().getSavingAudioId());
        	Method method = null;

			try {
				method = CourseMakeActivity.class.getMethod("onMakeDoneBtnClick");
				recordMethodCall(method, null);
			} catch (NoSuchMethodException e) {
			}
			this.setRecordButtonUi(false);
        }
	}
	
	@Override
	protected void onPause() {
		// The loaders pause their work, a recording that is not already paused is paused, camera
		// mode releases the camera and detaches the preview, and the orientation listener is
		// removed in every mode.
		super.onPause();
		com.d.a.f.b("CourseMakeActivity");
		com.d.a.f.a(this);
		
		if (largeImageLoader != null) {
			largeImageLoader.setPauseWork(true);
		}
		
		if (smallImageLoader != null) {
			smallImageLoader.setPauseWork(true);
		}
		
		if (recorder != null && !recorder.isPaused()) {
			this.pauseRecording();
		}
		
		if (mode.equals(TOOLS_MODE_CREATE_CAMERA)) {
			cameraPreview.releaseCamera();
			detachCamera();
		}
		
		sensorManager.unregisterListener(orientationListener);
	}

	/**
	 * 删除图片
	 */
	@Override
	public void onPromptDialogConfirmClick() {
		// Deletes the selected page once the prompt dialog is confirmed, under a wait prompt that
		// is hidden at the end.
		this.showWaitPrompt(MakeCourseResourceIds.getInstance().getDeleteCoursePicPromptId());
        if (player != null && player.isPlaying()) {
        	stopPlayback();
        }
        
		int pos = thumbnailAdapter.getSelectedPosition();
		CoursePic coursePic = coursePics.get(pos);	
		// In camera mode the running recording belongs to the last page, so it is stopped only
		// when that page is deleted; other modes always stop it. Either way its deferred call is
		// dropped and the record UI reset.
		if ((recorder != null) && recorder.isRecording()) {
			if((mode.equals(TOOLS_MODE_CREATE_CAMERA) && pos == coursePics.size() - 1) || !mode.equals(TOOLS_MODE_CREATE_CAMERA)) {
            	recorder.stop();
            }           
            recorder.setMethodCallInfo((MethodCallInfo)null);
            this.setRecordButtonUi(false);
        }

		// The page's audio key is the audio file path; the file is deleted when the key is
		// non-empty, and both map entries are removed even when the key is null.
		String topRecordFilePath = audioKeyByPic.get(coursePic.path);
		if (topRecordFilePath != null && !topRecordFilePath.equals("")) {
			new File(topRecordFilePath).delete();
		}
		audioKeyByPic.remove(coursePic.path);
		recordByKey.remove(topRecordFilePath);
  
		// The page image is deleted from disk and the page removed from the list.
		new File(coursePic.path).delete();
		coursePics.remove(pos);
		
		// Deleting index 2 of 3 leaves 2 pages, so the selection moves to 1 and the label reads
		// "2/2"; deleting a middle page keeps the index, which now points at the next page.
		if(pos>coursePics.size()-1){
			pos = coursePics.size()-1;
		}
		thumbnailAdapter.setItemsAndSelection(coursePics, pos);
		
		this.picNumText.setText(new StringBuilder().append(pos + 1).append("/").append(coursePics.size()).toString());

		// The same bounds-only decode as browsing picks the loader for the new current page.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(coursePics.get(pos).path, options);
        if(options.outWidth > options.outHeight) {
    		smallImageLoader.loadLandscapeImage(browseImage, coursePics.get(pos).path, false, true);
        } else {
        	smallImageLoader.loadImage(browseImage, coursePics.get(pos).path);		
        }
        currentPicPath = coursePics.get(pos).path;
        
		this.picListView.setSelection(pos);
		
		// Both exits set editState to pic_browse; the list is then restored from picListState and
		// the prompt hidden last.
		this.exitAddPicMode();
		this.exitEditMode();
        
        this.updatePicListVisibility();
        this.hideMainPicArrows(true);
        this.hidePromptWindows();
        
	}

	@Override
	protected void onResume() {
		// The loaders resume, the camera is reattached in camera mode unless the course is saved
		// (onActivityResult released it then), and the orientation listener is registered in every
		// mode.
		super.onResume();
		com.d.a.f.a("CourseMakeActivity");
		com.d.a.f.b(this);
		if (largeImageLoader != null) {
			largeImageLoader.setPauseWork(false);
		}
		if (smallImageLoader != null) {
			smallImageLoader.setPauseWork(false);
		}
		if (!courseSaved && mode.equals(TOOLS_MODE_CREATE_CAMERA)) {
			addCameraView();
			cameraPreview.addSurfaceCallback();			
		}
		sensorManager.registerListener(orientationListener, accelerometer, SensorManager.SENSOR_DELAY_UI);
	}

	/**
	 * Raw sensor events to the activity are ignored; orientationListener receives the
	 * accelerometer.
	 */
	@Override
	public void onSensorChanged(SensorEvent sensorEvent) {
	}

	/**
	 * 删除文字部分
	 */
	@Override
	public void onStyleTextDelete(int index) {
		// Hides each text view with the given index; it stays in styleTextViews.
		Iterator iterator = this.styleTextViews.iterator();
		while (iterator.hasNext()) {
			RotatableStyleTextView styleTextView = (RotatableStyleTextView) iterator.next();
			if (styleTextView.getIndex() == index) {
				styleTextView.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * 选择文字部分
	 */
	@Override
	public void onStyleTextSelect(int index) {
		// Selects the text with the given index and deselects the rest, then refreshes whichever
		// picker is open, checking alpha, then font, then color, and refreshing only the first one
		// found visible.
		Iterator iterator = this.styleTextViews.iterator();
		while (iterator.hasNext()) {
			RotatableStyleTextView styleTextView = (RotatableStyleTextView) iterator.next();
			if (styleTextView.getIndex() != index) {
				styleTextView.setIsSelect(false);
			} else {
				styleTextView.setIsSelect(true);
				this.selectedStyleText = styleTextView;
			}
		}
		if (this.alphaSelectView.getVisibility() == View.VISIBLE) {
			applyAlphaFromStyle();
		} else if (this.fontStyleSelectView.getVisibility() == View.VISIBLE) {
			applyFontFromStyle();
		} else if (this.colorSelectView.getVisibility() == View.VISIBLE) {
			applyColorFromStyle();
		}
	}
}
