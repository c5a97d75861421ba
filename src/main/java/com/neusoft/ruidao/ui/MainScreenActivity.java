/*
 * Hosts the four main tabs in a ViewPager with a tab indicator. The title bar has buttons that
 * open a floating tools menu and a search panel. onCreate builds the fragments, pager and message
 * badge, wires the IM notification manager and, when the launching intent asks, shows an update
 * dialog. Network changes reset or cancel notifications. Back first closes search, then needs a
 * second press to exit. onResume exits the process when AppState reports offline, and onDestroy
 * removes the listener and receiver registrations and clears AppState.
 */
package com.neusoft.ruidao.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.d.a.f;
import com.neusoft.ruidao.R;
import com.neusoft.ruidao.filecache.NetworkListener;
import com.neusoft.ruidao.filecache.NetworkMonitor;
import com.neusoft.ruidao.filecache.ToastUtil;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.manager.FloatingWindowHelper;
import com.neusoft.ruidao.manager.IMServiceManager;
import com.neusoft.ruidao.manager.LoadingView;
import com.neusoft.ruidao.manager.Title;
import com.neusoft.ruidao.manager.UpdateService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

public class MainScreenActivity extends FragmentActivity implements NetworkListener {
	/**
	 * The tab indexes follow the order in which onCreate adds the fragments.
	 */
	public static int TAB_FIRST = 0;
	public static int TAB_SECOND = 1;
	public static int TAB_THIRD = 2;
	public static int TAB_FOURTH = 3;
	Boolean[] tabEnabled = null;
	private MainToolsMenu menuPopup = null;
	FloatingWindowHelper popupHelper = null;
	private WindowManager windowManager = null;
	private LoadingView updatingView;
	private Title titleBar;
	TabPageIndicator indicator;
	String[] tabNames;
	List<BaseFragment> fragments = new ArrayList<BaseFragment>();
	private ImageView searchArrow;
	EditText searchEdit;
	private ImageView searchIcon;
	SearchLayout searchLayout;
	private ViewPager pager;
	private ClickCooldownResetTask exitTask;

	private View.OnClickListener clickListener = new SearchSubmitClickListener(this);
	private boolean backKeyDown = false; // 跟踪返回键状态
	/**
	 * True after a first Back press; a second Back while it is true exits the app. It is
	 * package-private so ClickCooldownResetTask, which receives this activity, can reach it.
	 */
	boolean exitPending = false;

	private Timer exitTimer = null;

	/**
	 * 开启软件更新服务
	 * 
	 * @param apkName
	 *            新版本名称
	 * @param downloadUrl
	 *            下载地址
	 */
	void startUpdateService(String apkName, String downloadUrl) {
		Intent intent = new Intent(this, UpdateService.class);
		intent.putExtra("downloadUrl", downloadUrl);
		// The file name is a fixed prefix, then the version name, then ".apk"; for example,
		// apkName "2.1" gives a name ending in "_V2.1.apk".
		intent.putExtra("name", "JianXue_V" + apkName + ".apk");
		startService(intent);
	}

	/**
	 * 显示软件更新提示对话框
	 * 
	 * @param forcible
	 *            是否强制更新
	 * @param versionName
	 *            新版本名称
	 * @param apiUrl
	 *            新版本下载地址
	 */
	private void showUpdateDialog(boolean forcible, String versionName,
			String apiUrl) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.has_new_version_download_or_not));
		builder.setTitle(getString(R.string.prompt));
		// A non-forced update gets a cancel button and can be dismissed. A forced one has no
		// cancel button, and setCancelable(false) stops Back from dismissing it. Cancel uses the
		// positive slot and Download uses the negative slot.
		if (!forcible) {
			builder.setPositiveButton(R.string.cancel,
					new DismissDialogListener(this));
			builder.setCancelable(true);
		} else {
			builder.setCancelable(false);
		}
		builder.setNegativeButton(R.string.download,
				new ConfirmDialogListener(this, forcible, versionName, apiUrl));
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * 在指定坐标上显示浮动菜单
	 * 
	 * @param xOffset
	 *            x轴的偏移量
	 * @param yOffset
	 *            y轴的偏移量
	 */
	final void showMenuAt(int xOffset, int yOffset) {
		// The menu is created once, on first use, and reused after that.
		if (this.menuPopup == null) {
			this.menuPopup = new MainToolsMenu(this, this, this.popupHelper);
		}
		// The y offset is negated before it is passed on; the configuring show call and then the
		// no-argument show are made in this order, as in showUpdatingView.
		this.popupHelper.show(this.windowManager, this.menuPopup, this.menuPopup
				.getBgWidth(), this.menuPopup.getBgHeight(), xOffset, -yOffset);
		this.popupHelper.show();
	}

	/**
	 * 设置标题栏，同时实例化对象成员变量
	 */
	private void initTitleBar() {
		this.titleBar = ((Title) findViewById(R.id.main_creen_activity_title_view));
		this.titleBar.showLeftImage();
		this.titleBar.setRightButtonImage(R.drawable.personal_icon);
		this.titleBar.setRightButtonListener(new ToolsButtonClickListener(this));
		this.titleBar.setRightButton2Image(R.drawable.search_icon);
		this.titleBar
				.setRightButton2Listener(new SearchOpenClickListener(this));
		// windowManager and popupHelper are created here, so initTitleBar must run before
		// showMenuAt or showUpdatingView.
		this.windowManager = getWindowManager();
		this.popupHelper = new FloatingWindowHelper();
		this.updatingView = new LoadingView(this, this.popupHelper, getResources()
				.getString(R.string.updating), false, false);
	}

	/**
	 * 关闭Activity
	 */
	private void closeActivity() {
		finish();
	}

	/**
	 * 重置通知信息，仅在网络恢复后调用
	 */
	private void resetNotifications() {
		IMServiceManager.getInstance().resetNotifications();
	}

	/**
	 * 显示更新等待条
	 */
	final void showUpdatingView() {
		int offsetY = getResources()
				.getDimensionPixelSize(R.dimen.waiting_view_y_offset);
		this.popupHelper.show(this.windowManager, this.updatingView,
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, 0,
				-offsetY);
		this.popupHelper.show();
		// The update wait view cannot be cancelled by the user.
		this.updatingView.setCanCancel(false);
		this.updatingView.start();
	}

	/**
	 * 将指定Tab标记为不可用
	 * 
	 * @param tab
	 *            Tab
	 */
	public void clearTabEnabled(int tab) {
		tabEnabled[tab] = false;
	}


	/**
	 * 设置Tab标签
	 * 
	 * @param tab
	 *            Tab
	 * @param count
	 *            提示数量，大于0时显示标签
	 */
	public void setTabBadge(int tab, int count) {
		// A count of zero or below hides the badge.
		if (count > 0) {
			indicator.showBadge(tab);
		} else {
			indicator.hideBadge(tab);
		}
	}

	/**
	 * 网络变化监听器，接收网络变化消息
	 * 
	 * @param isConnected
	 *            网络是否已经连接
	 */
	@Override
	public void onNetworkChanged(boolean isConnected) {
		if (isConnected) {
			resetNotifications();
		} else {
			IMServiceManager.getInstance().cancelNotifications();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Every Back event is consumed by returning true, so the default Back handling never runs;
		// all other keys go to super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				backKeyDown = true;
			} else if (event.getAction() == KeyEvent.ACTION_UP) {
				// Acting only on a release that followed a press seen here means a lone ACTION_UP
				// does nothing.
				if (backKeyDown) {
					// An open search panel takes priority: Back only closes it.
					if (searchLayout.getVisibility() == View.VISIBLE) {
						searchLayout.setVisibility(View.GONE);
					} else if (!exitPending) {
						ToastUtil.showResToastWithDuration(this,
								R.string.quit_confirm, Toast.LENGTH_LONG);
						exitPending = true;
						
						// Any earlier task and timer are cancelled first, so only one reset timer
						// runs.
						if (exitTask != null) {
							exitTask.cancel();
						}
						if (exitTimer != null) {
							exitTimer.cancel();
						}
						exitTask = new ClickCooldownResetTask(this);
						exitTimer = new Timer();
						// Per Timer, the task first runs 4000 ms after the first Back and then
						// repeats every 4000 ms.
						exitTimer.schedule(exitTask, 4000, 4000);
					} else if (exitPending) {
						// Second Back within the window: the toast is cancelled, the activity
						// finished and the process ended.
						ToastUtil.cancelToast();
						closeActivity();
						System.exit(0);
					}
					backKeyDown = false;
				}
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
	
	protected void switchToTab() {
		// The third fragment added in onCreate, the discovery tab.
		this.pager.setCurrentItem(TAB_THIRD);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_screen_layout);
		AppState.pushActivity(this);
		NetworkMonitor.addListener(this);
		fragments.add(StudyFragment.newInstance());
		fragments.add(MakeCourseFragment.newInstance());
		fragments.add(DiscoveryFragment.newInstance());
		fragments.add(CommunionFragment.newInstance());
		initTitleBar();
		tabNames = getResources().getStringArray(R.array.tab_fragment_name);
		MainPagerAdapter adapter = new MainPagerAdapter(this, getSupportFragmentManager(),
				fragments.size());
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(adapter);
		// With a limit of 4 and four pages, every fragment stays attached while switching tabs.
		pager.setOffscreenPageLimit(4);
		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(pager);
		searchLayout = (SearchLayout) findViewById(R.id.search_layout);
		searchArrow = (ImageView) findViewById(R.id.search_arrow);
		searchIcon = (ImageView) findViewById(R.id.search_icon);
		searchArrow.setOnClickListener(clickListener);
		searchIcon.setOnClickListener(clickListener);
		searchEdit = (EditText) findViewById(R.id.search_edittext);
		// 设置消息提示标签
		int badge = AppState.countContacts() + AppState.countUnreadChats()
				+ AppState.countUnreadNotices();
		// The badge goes on the last tab, index 3. For example, 2 contacts, 1 unread chat and 0
		// notices give 3, so the badge is shown.
		setTabBadge(this.fragments.size() - 1, badge);
		// 初始化AppState类内容，并设置IM服务管理器相关成员变量
		AppState.setContext(this);
		// A new manager is built and given the contact map only while syncing and not updating;
		// the registerReceiver call below always runs.
		if (AppState.isSyncing() && !AppState.isUpdating()) {
			IMServiceManager imMgr = new IMServiceManager(
					getApplicationContext(), R.string.course_message,
					R.drawable.app_icon);
			imMgr.setContactMap((HashMap) AppState.getContactsById());
		}
		IMServiceManager imMgr = IMServiceManager.getInstance();
		imMgr.registerReceiver(getApplicationContext());
		// The update dialog appears only when the intent carries update=true; force_update
		// defaults to false.
		if (getIntent().getBooleanExtra("update", false)) {
			showUpdateDialog(getIntent().getBooleanExtra("force_update", false),
					getIntent().getStringExtra("update_name"), getIntent()
							.getStringExtra("download_url"));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppState.popActivity(this);
		NetworkMonitor.removeListener(this);
		// All views are removed from the pager before it is dropped.
		this.pager.removeAllViews();  
		this.pager = null;
		this.titleBar = null;
		this.fragments = null;
		this.indicator =null;
		if (this.updatingView != null) {
			this.updatingView.release();
			this.updatingView = null;
		}
		this.windowManager = null;
		this.popupHelper = null;
		if (exitTimer != null) {
			exitTimer.cancel();
			exitTimer = null;
		}
		IMServiceManager imMgr = IMServiceManager.getInstance();
		imMgr.unregisterReceiver();
		// AppState is cleared last, after the IM receiver is unregistered.
		AppState.clear();
	}

	@Override
	protected void onPause() {
		super.onPause();

		f.b("MainScreen");
		f.a(this);
		int index = this.pager.getCurrentItem();
	}

	@Override
	protected void onResume() {
		super.onResume();

		f.a("MainScreen");
		f.b(this);
		// When offline, notifications are cancelled and the activity finished. ReloginThread is
		// added as a JVM shutdown hook before System.exit, so it runs while the process shuts
		// down.
		if (AppState.isOffline()) {
			IMServiceManager imMgr = IMServiceManager.getInstance();
			imMgr.cancelNotifications();
			finish();
			Runtime.getRuntime().addShutdownHook(new ReloginThread(this));
			System.exit(0);
		}
	}
}
