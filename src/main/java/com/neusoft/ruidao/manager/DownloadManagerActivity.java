/*
 * Shows the download tasks kept in AppState as a list and lets the user open, download, pause,
 * resume, select and remove them, and uninstall or launch apps. onCreate inflates the layout,
 * builds the image loader, registers a package-removal receiver, then initViews loads the task
 * map, marks tasks whose local file is missing as paused, fills the adapter and loads the
 * installed apps. Each status change writes a number into a DownloadTask in downloadTasks and then
 * refills the adapter from a fresh copy of the map's values plus the current editMode. New
 * downloads build a DownloadTask from a URL and a local path and hand it to StartDownloadTask.
 * Opening an item chooses a screen by its resourceTypeCode, and the back key leaves edit mode
 * before it closes the screen.
 */
package com.neusoft.ruidao.manager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.neusoft.ruidao.adapter.DownloadListAdapter;
import com.neusoft.ruidao.course.play.CourseAudioPicturePlayerActivity;
import com.neusoft.ruidao.course.question.PaperActivity;
import com.neusoft.ruidao.filecache.ResourceIds;
import com.neusoft.ruidao.filecache.StoragePaths;
import com.neusoft.ruidao.filecache.ToastUtil;
import com.neusoft.ruidao.model.AppInfo;
import com.neusoft.ruidao.model.CourseEntity;
import com.neusoft.ruidao.download.AppLauncher;
import com.neusoft.ruidao.download.DownloadTask;
import com.neusoft.ruidao.net.image.overlay.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 下载管理
 */
public class DownloadManagerActivity extends Activity {

	/**
	 * 标题栏的编辑按钮
	 */
	ImageView editButton = null;

	/** 下载任务列表 */
	private ListView listView = null;

	/** 为ListView赋值的适配器 */
	DownloadListAdapter adapter = null;

	/** 当前是否处在EditMode(共有两个值) */
	int editMode = 0;

	/** 下载任务的列表 */
	Map downloadTasks = new LinkedHashMap();

	/** 下载任务待删除 的列表 */
	List selectedTasks = new ArrayList();

	/** 已经安装的应用的列表 */
	Map installedApps = new LinkedHashMap();

	/** 用来显示等待提示的窗口管理器 */
	private WindowManager windowManager = null;
	/**
	 * Shows and hides the waiting window through windowManager; it is created in initViews, and
	 * showPopup passes loadingDialog to it as the window content.
	 */
	private FloatingWindowHelper popupHelper = null;

	private LoadingView loadingDialog;

	/** 对列表项的点击事件 */
	private AdapterView.OnItemClickListener itemClickListener = new SelectItemClickListener(
			DownloadManagerActivity.this);

	/** 长按列表项的事件监听者的变量 */
	private AdapterView.OnItemLongClickListener itemLongClickListener = new DownloadItemLongClickListener(DownloadManagerActivity.this);

	/** 编辑按钮的事件处理器的变量 */
	private View.OnClickListener editClickListener = new DeleteClickListener(DownloadManagerActivity.this);
	
	/** 没有下载任务时显示的布局 */
	private LinearLayout emptyLayout;

	/** 显示下载文件的图标的处理器 */
	private ImageLoader imageOptions;

	/**
	 * Builds the icon loader that initViews hands to the list adapter, so it must run first; 60 *
	 * 1024 * 1024 gives a disk cache of 62,914,560 bytes, images are sized to the course list item
	 * dimensions, and the default course image is used when none is loaded.
	 */
	private void initImageCache() {
		imageOptions = ImageLoader
				.with(this)
				.cachePath(
						StoragePaths.getUserStoragePath(this,
								"image_cache", false))
				.width((int) getResources().getDimension(
						ResourceIds.getInstance()
								.getCourseListItemImageWidthId()))
				.height((int) getResources().getDimension(
						ResourceIds.getInstance()
								.getCourseListItemImageHeightId()))
				.cacheInMemory(true).diskCacheSize(60 * 1024 * 1024)
				.useDiskCache(true).defaultImage(ResourceIds.getInstance().getDefaultCourseImageDrawableId());
	}

	/**
	 * 当列表项为已安装的应用时，用来卸载对应的应用
	 * 
	 * @param info
	 */
	void uninstallApp(AppInfo info) {
		// ACTION_DELETE needs the app's package name as a package: URI to ask the system to
		// uninstall it; this method only starts that request and gets no result back.
		Uri uri = Uri.parse("package:" + info.packageName);
		Intent uninstallIntent = new Intent(
				"android.intent.action.DELETE", uri);
		startActivity(uninstallIntent);
	}

	/**
	 * 当列表项为应用时，用来开始该应用的下载
	 */
	void downloadApp(CourseEntity courseEntity) {

		// Example: for id 42 the URL is the RSS base plus /app/42 and the file is the app path
		// plus 42.apk; the course id also serves as the task id.
		String url = StoragePaths.getRssBaseUrl()

		+ "/app" + "/" + courseEntity.id;

		String path = StoragePaths.getAppPath()
				+ courseEntity.id + ".apk";
		DownloadTask task = new DownloadTask(
				courseEntity.id, url, "GET", null, path, ".apk",
				courseEntity);
		new StartDownloadTask(this).execute(task);

	}
	
	void openApk(String path)
	{
		File file = new File(path);
		// A missing path or a directory does nothing; otherwise the file goes to the system viewer
		// with the Android package archive MIME type.
		if (file.exists() && file.isFile()) 
		{
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse("file://" + path),
					"application/vnd.android.package-archive");
			startActivity(intent);
		}
	}

	/**
	 * 当列表项为TestCourse时，用来开始该TestCourse的下载
	 */
	final void downloadResource(String resourceId,
			CourseEntity courseEntity) {

		// Same shape as downloadApp, but the file goes under the current user's data folder for
		// this resource, e.g. id r7 gives that folder plus r7.dat, so AppState must already hold a
		// user.
		String url = StoragePaths.getRssBaseUrl()
				+ "/resource" + "/" + resourceId;

		String path = StoragePaths.getCourseDownloadDataPath(AppState.getUserInfo().userId,
				resourceId)
				+ resourceId + ".dat";

		DownloadTask task = new DownloadTask(
				resourceId, url, "GET", null, path, ".dat", courseEntity);

		new StartDownloadTask(this).execute(task);
	}

	/**
	 * Only records status 3 for the task, through markTaskDone.
	 */
	final void onTaskChanged(String id) {
		markTaskDone(id);
	}

	/**
	 * 用来初始化UI中的变量或者设置某一个UI部分的属性
	 * 初始化列表需要，初始化对列表项的点击事件，初始化对列表项长按的事件 ，初始化对编辑按钮的事件处理器
	 * 
	 */
	private void initViews() {

		windowManager = getWindowManager();
		popupHelper = new FloatingWindowHelper();
		
		// The waiting window carries the deleting text and stays hidden until showPopup is called.
		loadingDialog = new LoadingView(this, popupHelper, getResources().getString(ResourceIds.getInstance()
				.getDeletingStringId()), false, false);
		
		// Runs after setContentView in onCreate, since every findViewById here reads the inflated
		// layout.
		editButton = (ImageView) findViewById(com.neusoft.ruidao.filecache.ResourceIds.getInstance().getTitleDeleteId());
		editButton.setOnClickListener(editClickListener);
		
		emptyLayout = (LinearLayout) findViewById(com.neusoft.ruidao.filecache.ResourceIds
				.getInstance().getEmptyLayoutId());
		
		// From here on, status changes are written into the DownloadTask objects held by the map
		// that AppState returns.
		downloadTasks = AppState.getDownloads();
		Iterator it = downloadTasks.values().iterator();
		DownloadTask task;

		// 下载文件不存在的任务标记为暂停
		while (it.hasNext()) {
			task = (DownloadTask) it.next();
			File file = new File(task.owner.localPath);
			// A task whose owner's localPath is missing or is not a regular file gets status 2,
			// the value pauseTask writes, so it is listed as paused.
			if(!file.exists() || !file.isFile()){
				task.status = 2;
			}
		}
		
		listView = (ListView) findViewById(com.neusoft.ruidao.filecache.ResourceIds
				.getInstance().getDownloadManagerListId());
		// The adapter gets a copy of the map's values, so every later change has to be pushed with
		// setItems; it also takes imageOptions, which is why initImageCache runs before this, and
		// the activity's handler.
		adapter = new DownloadListAdapter(
				DownloadManagerActivity.this,
				new ArrayList(downloadTasks
						.values()), imageOptions, 
						handler);
		adapter.setClickListener(this.checkListener);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnItemLongClickListener(itemLongClickListener);
		
		// With no tasks the empty layout is shown; this class never hides it again.
		if(downloadTasks.size() <= 0){
			showEmptyView();
		}
		// Loaded after the list is built; removeTask looks package names up in this map.
		installedApps = AppLauncher.loadApps(this);
	}

	/**
	 * 启动一个应用
	 */
	void launchApp(AppInfo info) {

		AppLauncher.startApp(this, info);
	}

	/**
	 * 当单击项目标题时，单击的项目将以适当的方式打开
	 * 
	 * @param courseEntity 项目
	 * 
	 */
	void onItemOpen(CourseEntity courseEntity) {

		// resourceTypeCode must be non-null. Exams always open at status 0. At 1 they open for "Always"
		// or "Failed", show a toast for "Forbid", and do nothing for any other rule. At 2 they
		// open only for "Always". Any other status does nothing.
		if (courseEntity.resourceTypeCode.equals("EXAM")
				|| courseEntity.resourceTypeCode.equals("EVALUATING")
				|| courseEntity.resourceTypeCode.equals("EVALUATION")) {
			String answerRule = courseEntity.answerRule;
			if (courseEntity.status == 0) {
				openPaper(courseEntity);
			} else if (courseEntity.status == 1) {
				if (answerRule.equals("Always")) {
					openPaper(courseEntity);
				} else if (answerRule.equals("Failed")) {
					openPaper(courseEntity);
				} else if (answerRule.equals("Forbid")) {
					ToastUtil
							.showResToast(
									getApplicationContext(),
									ResourceIds.getInstance()
											.getForbidExamAgainStringId());
				}
			} else if (courseEntity.status == 2) {
				if (answerRule.equals("Always")) {
					openPaper(courseEntity);
				} else {
					ToastUtil.showResToast(getApplicationContext(),
							ResourceIds.getInstance()
									.getForbidExamAgainStringId());
				}
			}
		} else if (courseEntity.resourceTypeCode.equals("COURSE")) {

			// Courses open in the audio-picture player, with the local path, title, id and credit
			// as extras.
			Intent intent = new Intent(this,
					CourseAudioPicturePlayerActivity.class);
			intent.putExtra("path", courseEntity.localPath);
			intent.putExtra("title", courseEntity.title);
			intent.putExtra("courseID", courseEntity.id);
			intent.putExtra("credit", courseEntity.credit);
			startActivity(intent);

		} else if (courseEntity.resourceTypeCode.equals("SURVEY")) {
			String answerRule = courseEntity.answerRule;
			// A survey opens when status is 0 or the rule is "Always"; otherwise a toast is
			// shown.
			if (courseEntity.status != 0
					&& !answerRule.equals("Always")) {
			    ToastUtil.showResToast(getApplicationContext(), ResourceIds.getInstance().getForbidSurveyAgainStringId());
			}else{
				openPaper(courseEntity);
			}
		}
	}

	/**
	 * 跳转到试卷页面
	 * 
	 * @param courseEntity
	 */
	void openPaper(CourseEntity courseEntity) {
		// paperDirPath is the user's data folder for this id plus the id itself, the same prefix
		// downloadResource uses, without the .dat suffix.
		Intent intent = new Intent(this, PaperActivity.class);
		intent.putExtra("paperID", courseEntity.id);
		intent.putExtra(
				"paperDirPath",
				StoragePaths.getCourseDownloadDataPath(
						AppState.getUserInfo().userId, courseEntity.id)
						+ courseEntity.id);
		intent.putExtra("paperCredit", courseEntity.credit);
		intent.putExtra("passScore", courseEntity.passScore);
		intent.putExtra("answerRule", courseEntity.answerRule);
		intent.putExtra("analyseRule", courseEntity.analyseRule);
		startActivity(intent);
	}
	
	/**
	 * 显示等待提示窗口
	 */
	final void showPopup() {
		// The dimension is negated, so a value of 40 px gives a y offset of -40.
		int yOffset = -(int)(getResources().getDimensionPixelSize(ResourceIds.getInstance().getWaitingViewYOffsetId()));
		popupHelper.show(windowManager, loadingDialog, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, 0, yOffset);
		popupHelper.show();
		loadingDialog.start();
	}
	/**
	 * 隐藏等待提示窗口
	 */
	final void hidePopup() {
		popupHelper.hide();
		loadingDialog.stopTimer();
	}

	/**
	 * 完成指定下载任务的执行
	 * 
	 * @param id
	 *            要完成的下载任务的资源ID
	 */
	private void markTaskDone(String id) {
		((DownloadTask) downloadTasks.get(id)).status = 3;
		// The id must be a key in downloadTasks; the status is written first, then the whole list
		// is refilled with the current editMode, the same pattern pauseTask and resumeTask follow.
		adapter.setItems(new ArrayList(downloadTasks.values()), editMode);
	}

	/**
	 * 应用被卸载后，删除该应用对应的下载任务
	 * 
	 * @param id
	 *            被卸载的应用的包名
	 */
	void removeTask(String id) {
		// Only package names found in installedApps are handled; the scan stops at the first .apk
		// task in selectedTasks whose owner has that package, and that task is removed from the
		// local map and from AppState by its title.
		if (installedApps.containsKey(id)) {
			DownloadTask task = null;
			for (Iterator it = selectedTasks.iterator(); it.hasNext();) {
				task = (DownloadTask) it.next();
				if (task.tempSuffix.equals(".apk")
						&& task.owner.packageName.equals(id)){
		
					downloadTasks.remove(task.title);
		
					AppState.removeDownload(task.title);
		
					// Also drops the task from the selection list that is waiting for deletion.
					it.remove();
					// remove the task in adapter of list
					adapter.setItems(new ArrayList(
							downloadTasks.values()),
							editMode);
		
					if (downloadTasks.size() == 0) {
		
						showEmptyView();
		
					}
					break;
				}
			}
		}
	}

	/**
	 * Registered in onCreate for package removals and unregistered in onDestroy.
	 */
	private BroadcastReceiver packageReceiver = new PackageRemovedReceiver(DownloadManagerActivity.this);

	/**
	 * Field initializers run at construction, so the handler already exists when initViews passes
	 * it to the adapter.
	 */
	Handler handler = new DownloadHandler(DownloadManagerActivity.this);

	/**
	 * Set by a back-key DOWN and cleared after the matching UP, so an UP whose DOWN went elsewhere
	 * does nothing.
	 */
	private boolean backPressed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.neusoft.ruidao.filecache.ResourceIds.getInstance()
				.getDownloadManagerLayoutId());
		AppState.pushActivity(this);
		// Must come before initViews, because the adapter built there takes imageOptions.
		initImageCache();
		IntentFilter filter = new IntentFilter();
		// Package removal broadcasts carry a package: URI, so the filter needs this scheme to
		// match them.
		filter.addAction("android.intent.action.PACKAGE_REMOVED");
		filter.addDataScheme("package");
		registerReceiver(packageReceiver, filter);
		initViews();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppState.popActivity(this);
		emptyLayout = null;
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(packageReceiver);
		packageReceiver = null;
		editButton = null;
		listView = null;
		// The adapter, the image loader and the loading view are released before their fields are
		// dropped; the other fields are only set to null.
		if(adapter != null){
			adapter.release();
		}
		adapter = null;
		downloadTasks = null;
		handler = null;
		if(imageOptions != null){
			imageOptions.clear();
	    	imageOptions.close();
	    	imageOptions = null;
		}
		editClickListener = null;
		itemClickListener = null;
		itemLongClickListener = null;
		checkListener = null;
		if(loadingDialog != null){
			loadingDialog.release();
			loadingDialog = null;
		}
		windowManager = null;
		popupHelper = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.d.a.f.a("DownloadManagerActivity");
		com.d.a.f.b(this);
		// The image loader runs while the screen is visible; onPause pauses it again.
		imageOptions.setPaused(false);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.d.a.f.b("DownloadManagerActivity");
		com.d.a.f.a(this);
		imageOptions.setPaused(true);
	}
	
	/**
	 * 当退出编辑模式时需要完成的必要工作的总和
	 */
	final void exitEditMode() {
		Iterator it;
		DownloadTask t;
		// all tasks' cancelled attribute should set to false
		if(selectedTasks.size() > 0){
			// The update clause runs after each body, so every task in downloadTasks has cancelled
			// reset to false; this happens only when at least one task is selected.
			for (it = downloadTasks.values().iterator(); it.hasNext(); t.cancelled = false) {
				t = (DownloadTask) it.next();
			}

		}

		// Mode 0 is the normal list; the list is redrawn in that mode and the edit button is
		// hidden.
		editMode = 0;
		adapter.setItems(new ArrayList(downloadTasks
				.values()), editMode);
		editButton.setVisibility(View.GONE);
	}
	
	/**
	 * Created at construction, so it exists when initViews sets it as the adapter's click
	 * listener.
	 */
	private View.OnClickListener checkListener = new ItemActionClickListener(DownloadManagerActivity.this);
	
	/**
	 * Status 2 is written here and 1 in resumeTask; both need an id that is present in
	 * downloadTasks, and both refill the whole list.
	 */
	final void pauseTask(String id){
		((DownloadTask) downloadTasks.get(id)).status = 2;
		adapter.setItems(new ArrayList(downloadTasks.values()), editMode);
	}
	
	final void resumeTask(String id){
		((DownloadTask) downloadTasks.get(id)).status = 1;
		adapter.setItems(new ArrayList(downloadTasks.values()), editMode);
	}
	
	final void showEmptyView(){
		
		emptyLayout.setVisibility(View.VISIBLE);
	}
	
	

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		// Back key events are always consumed here, and all other keys get the default handling.
		boolean handled = true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				backPressed = true;
			} else if (event.getAction() == KeyEvent.ACTION_UP) {
				if (backPressed) {
					// In edit mode a back press only leaves edit mode; outside it, the screen
					// closes.
					if (editMode == 1) {
						exitEditMode();
					} else {
						finish();
					}
					backPressed = false;
				}
			}
		} else {
			handled = super.dispatchKeyEvent(event);
		}
		return handled;
	}
}
