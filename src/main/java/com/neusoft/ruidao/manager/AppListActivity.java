/*
 * Lists apps loaded by AppLauncher.loadApps and lets the user download and install them, keeping a
 * numeric type code on each AppInfo in the shared apps map. Each status change edits that map and
 * pushes it to the adapter with updateData. Downloads start in downloadApp, which hands one
 * DownloadTask to an AppListTask, and the static bridges expose the private download and
 * completion methods to the package. onCreate sets the layout, registers the package receiver and
 * builds the views before loadAppList fills the map; onDestroy unregisters and releases the same
 * objects.
 */
package com.neusoft.ruidao.manager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.neusoft.ruidao.filecache.ResourceIds;
import com.neusoft.ruidao.filecache.StoragePaths;
import com.neusoft.ruidao.filecache.ToastUtil;
import com.neusoft.ruidao.model.AppInfo;
import com.neusoft.ruidao.model.CourseEntity;
import com.neusoft.ruidao.download.AppLauncher;
import com.neusoft.ruidao.download.DownloadTask;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class AppListActivity extends Activity {
	private LoadingLayout loadingLayout = null;
	private LinearLayout emptyLayout = null;
	private ListView appListView = null;
	AppListAdapter appAdapter = null;
	/**
	 * Insertion-ordered map of AppInfo entries. markAppInstalled and markIdle look entries up by
	 * key, while the other status methods scan the values for a matching title.
	 */
	Map apps = new LinkedHashMap();

	private LoadingView loadingDialog;
	private WindowManager windowManager = null;
	private FloatingWindowHelper tracker = null;
	private AdapterView.OnItemClickListener itemClickListener = new ListItemClickListener(this);
	private View.OnClickListener clickListener = new AppItemClickListener(this);
	Handler handler = new AppListHandler(this);
	private BroadcastReceiver packageReceiver = new PackageReceiver(this);

	/**
	 * Must run after setContentView because every view is looked up by id in the inflated layout;
	 * the adapter shares the apps map, the handler and the click listener.
	 */
	private void initViews() {
		windowManager = getWindowManager();
		tracker = new FloatingWindowHelper();
		loadingDialog = new LoadingView(this, tracker, getResources().getString(ResourceIds.getInstance().getLoadingStringId()), true, true);
		loadingLayout = (LoadingLayout) findViewById(ResourceIds.getInstance().getLoadingLayoutId());
		emptyLayout = (LinearLayout) findViewById(ResourceIds.getInstance().getEmptyLayoutId());
		appListView = (ListView) findViewById(ResourceIds.getInstance().getListId());
		appAdapter = new AppListAdapter(this, apps, handler, clickListener);
		appListView.setAdapter(appAdapter);
		appListView.setOnItemClickListener(itemClickListener);
	}

	/**
	 * Builds the remote URL and the local file from the title. Title Quiz gives the base URL +
	 * "/app/Quiz" and the app path + "Quiz.apk". It then copies the AppInfo fields into a
	 * CourseEntity that is passed with the task.
	 */
	private void downloadApp(AppInfo app) {
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append(StoragePaths.getRssBaseUrl());
		urlBuilder.append("/app");
		urlBuilder.append("/");
		urlBuilder.append(app.title);
		String url = urlBuilder.toString();
		final String localPath = new StringBuilder(String.valueOf(getApkDirectory())).append(app.title).append(".apk").toString();
		CourseEntity entity = new CourseEntity();
		entity.id = app.title;
		entity.localPath = localPath;
		entity.title = app.title;
		entity.installTime = app.installTime;
		entity.subtitle = app.subtitle;
		entity.description = app.description;
		entity.appLabel = getResources().getString(ResourceIds.getInstance().getAppStringId());
		entity.packageName = app.packageName;
		entity.version = app.version;
		entity.updateTime = (int) app.updateTime;
		final DownloadTask task = new DownloadTask(app.title, url, "GET", null, localPath, ".apk", entity);
		AppListTask startDownloadTask = new AppListTask(this);
		startDownloadTask.execute(new DownloadTask[] { task });
	}

	// 供其他类调用私有的下载方法
	static void startAppDownload(AppListActivity activity, AppInfo app) {
		activity.downloadApp(app);
	}

	/**
	 * Sets type 2 on the first entry whose title equals appId and refreshes the adapter. The
	 * AppState download record for appId gets status 3 even when no entry matched.
	 */
	private void onDownloadComplete(String appId) {
		if (apps != null) {
			Iterator it = apps.values().iterator();
			while (it.hasNext()) {
				AppInfo app = (AppInfo) it.next();
				if (app.title.equals(appId)) {
					app.type = 2;
					appAdapter.updateData(apps);
					break;
				}
			}
		}
		// 更改该下载项状态
		AppState.getDownload(appId).status = 3;
	}

	/**
	 * Hides and releases the loading layout, shows the apps and hides the empty layout.
	 * loadAppList calls it only when the map is non-empty, so only then is the empty layout
	 * hidden.
	 */
	private void finishLoading() {
		loadingLayout.setVisibility(View.GONE);
		loadingLayout.release();
		appAdapter.updateData(apps);
		emptyLayout.setVisibility(View.GONE);
		stopLoading();
	}

	/**
	 * Resets the matching entry to type 0 and deletes the partial file at getTmpPath(appId). It
	 * then shows the download-error toast.
	 */
	final void onDownloadError(String appId) {
		if (apps != null) {
			Iterator it = apps.values().iterator();
			while (it.hasNext()) {
				AppInfo app = (AppInfo) it.next();
				if (app.title.equals(appId)) {
					app.type = 0;
					appAdapter.updateData(apps);
					break;
				}
			}
		}
		String path = getTmpPath(appId);
		File file = new File(path);
		file.delete();
		ToastUtil.showResToast(this, ResourceIds.getInstance().getDownloadErrorStringId());
	}

	/**
	 * putAll adds the loaded entries to whatever the map already holds, and a key that is already
	 * present gets the new value.
	 */
	private void loadAppList() {
		apps.putAll(AppLauncher.loadApps(this));
		loadingLayout.setVisibility(View.GONE);
		loadingLayout.release();
		if (apps != null && !apps.isEmpty()) {
			finishLoading();
		}
		stopLoading();
	}

	/**
	 * Sets type 14 on the first entry whose title equals appId and redraws; with no match nothing
	 * changes.
	 */
	final void markDownloading(String appId) {
		if (apps != null) {
			Iterator it = apps.values().iterator();
			while (it.hasNext()) {
				AppInfo app = (AppInfo) it.next();
				if (app.title.equals(appId)) {
					app.type = 14;
					appAdapter.updateData(apps);
					break;
				}
			}
		}
	}

	private void stopLoading() {
		tracker.hide();
		loadingDialog.stopTimer();
	}

	// 供其他类调用私有的下载完成处理方法
	static void notifyDownloadComplete(AppListActivity activity, String appId) {
		activity.onDownloadComplete(appId);
	}

	final void installApk(String apkPath) {
		File file = new File(apkPath);
		if (file.exists() && file.isFile()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse("file://" + apkPath), "application/vnd.android.package-archive");
			startActivity(intent);
		}
	}

	private String getApkDirectory() {
		return StoragePaths.getAppPath();
	}

	/**
	 * Looks the entry up by map key, not by title. It sets type 3 and clears installTime, builds a
	 * launch intent only if none exists, then deletes the downloaded file at
	 * getApkPath(app.title).
	 */
	final void markAppInstalled(String appId) {
		if (apps.containsKey(appId)) {
			AppInfo app = (AppInfo) apps.get(appId);
			app.type = 3;
			app.installTime = 0;
			if (app.intent == null) {
				app.intent = new Intent();
				// version holds the launch activity's full class name (AppLauncher.loadApps)
				app.intent.setComponent(new ComponentName(app.packageName, app.version));
			}
			apps.put(appId, app);
			appAdapter.updateData(apps);
			String path = getApkPath(app.title);
			File file = new File(path);
			file.delete();
		}
	}

	final void markIdle(String appId) {
		if (apps.containsKey(appId)) {
			((AppInfo) apps.get(appId)).type = 0;
			appAdapter.updateData(apps);
		}
	}
	
	final String getApkPath(String appId) {
		return new StringBuilder(String.valueOf(StoragePaths.getAppPath())).append(appId).append(".apk").toString();
	}
	
	/**
	 * Partial-download path: appId Quiz gives the app path + "Quiz.apk.tmp". onDownloadError
	 * deletes this file.
	 */
	final String getTmpPath(String appId) {
		return new StringBuilder(String.valueOf(StoragePaths.getAppPath())).append(appId).append(".apk").append(".tmp").toString();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.getInstance().getAppListLayoutId());
		// Matched by AppState.popActivity in onDestroy.
		AppState.pushActivity(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.PACKAGE_ADDED");
		filter.addAction("android.intent.action.PACKAGE_REMOVED");
		// PACKAGE_ADDED and PACKAGE_REMOVED broadcasts carry a package: URI, so without this
		// scheme the filter would match none of them.
		filter.addDataScheme("package");
		registerReceiver(packageReceiver, filter);
		initViews();
		loadAppList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppState.popActivity(this);
		// The receiver registered in onCreate must be unregistered here, before the reference is
		// dropped.
		unregisterReceiver(packageReceiver);
		packageReceiver = null;
		loadingLayout = null;
		emptyLayout = null;
		handler = null;
		appListView = null;
		if (appAdapter != null) {
			appAdapter.release();
			appAdapter = null;
		}
		itemClickListener = null;
		if (loadingDialog != null) {
			loadingDialog.release();
			loadingDialog = null;
		}
		windowManager = null;
		tracker = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.d.a.f.b("AppListActivity");
		com.d.a.f.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.d.a.f.a("AppListActivity");
		com.d.a.f.b(this);
	}

}
