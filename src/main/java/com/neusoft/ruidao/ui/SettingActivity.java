/*
 * Runs the settings screen: three on/off toggles stored in the "settings" preferences file, plus
 * buttons for update, password, phone, feedback and logout. onCreate opens the preferences before
 * initViews, which reads each stored value to set its toggle's image and tag. Every click listener
 * receives this activity. On the update path, showUpdateDialog either shows a toast or offers a
 * download, and startUpdate passes the file name and address to UpdateService.
 */
package com.neusoft.ruidao.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;

import com.d.a.f;
import com.neusoft.ruidao.R;
import com.neusoft.ruidao.filecache.ToastUtil;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.manager.UpdateService;

/**
 * 设置：消息提醒、仅 Wi-Fi 下载、绑定手机三个开关，以及检查更新、修改密码、修改手机号、意见反馈和退出登录。
 * The switches live in the "settings" preferences file, which Login and Loading read too
 * (auto_login, message_wran, wifi_download).
 */
public class SettingActivity extends Activity {
	/** 设置文件 */
	SharedPreferences settings;

	private ImageView messageToggle;
	private ImageView wifiToggle;
	private ImageView bindPhoneToggle;

	/**
	 * 初始化成员变量
	 */
	private void initViews() {
		messageToggle = (ImageView) findViewById(R.id.setting_message_toggle);
		// Defaults for keys never written: message alerts on, Wi-Fi-only download off, phone
		// binding off.
		initToggle(messageToggle, settings.getBoolean("message_wran", true));
		messageToggle.setOnClickListener(new ToggleLockClickListener(this));

		wifiToggle = (ImageView) findViewById(R.id.setting_wifi_toggle);
		initToggle(wifiToggle, settings.getBoolean("wifi_download", false));
		wifiToggle.setOnClickListener(new DownloadToggleListener(this));

		bindPhoneToggle = (ImageView) findViewById(R.id.setting_bind_phone_toggle);
		initToggle(bindPhoneToggle, settings.getBoolean("bind_phone_num", false));
		bindPhoneToggle.setOnClickListener(new PhoneBindToggleListener(this));

		findViewById(R.id.setting_update).setOnClickListener(new ProfileClickListener(this));
		findViewById(R.id.setting_modify_password).setOnClickListener(new ModifyPasswordClickListener(this));
		findViewById(R.id.setting_modify_phone).setOnClickListener(new ModifyPhoneClickListener(this));
		findViewById(R.id.setting_feedback).setOnClickListener(new FeedbackClickListener(this));
		findViewById(R.id.setting_logout).setOnClickListener(new LogoutClickListener(this));
	}

	/**
	 * 开关的图片和 tag（当前值）：lock_up 为开，lock_down 为关
	 */
	private void initToggle(ImageView toggle, boolean enabled) {
		// The tag holds the current Boolean, so a click handler can read the state from the view
		// itself.
		toggle.setTag(enabled);
		toggle.setImageResource(enabled ? R.drawable.lock_up : R.drawable.lock_down);
	}

	/**
	 * 显示软件更新提示对话框；没有新版本时只提示已是最新版本
	 * 
	 * @param title
	 *            新版本名称
	 * @param message
	 *            新版本下载地址
	 */
	final void showUpdateDialog(String title, String message) {
		// Only the hasNewVersion flag in the cached user info decides this; title and message are
		// not checked.
		if (!AppState.getUserInfo().hasNewVersion) {
			ToastUtil.showResToast(this, R.string.no_new_version);
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.prompt));
		builder.setMessage(getString(R.string.has_new_version_download_or_not));
		// The download button carries the version name and the address into its listener.
		builder.setPositiveButton(R.string.download, new SettingDialogListener(this, title, message));
		builder.setNegativeButton(R.string.cancel, new DismissDialogListener2(this));
		// The Back key also closes the dialog.
		builder.setCancelable(true);
		builder.create().show();
	}

	/**
	 * 启动下载更新服务
	 * 
	 * @param title
	 *            新版本名称，例如 "2.1" 下载为 "JianXue_V2.1.apk"
	 * @param message
	 *            新版本下载地址
	 */
	final void startUpdate(String title, String message) {
		Intent intent = new Intent(this, UpdateService.class);
		// The address and the file name travel as the extras "downloadUrl" and "name".
		intent.putExtra("downloadUrl", message);
		intent.putExtra("name", "JianXue_V" + title + ".apk");
		startService(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_layout);
		AppState.pushActivity(this);
		// Must be opened before initViews, which reads it; MODE_PRIVATE keeps the file to this
		// app.
		settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppState.popActivity(this);
		// Drops the toggle views once the screen is gone.
		messageToggle = null;
		wifiToggle = null;
		bindPhoneToggle = null;
	}

	@Override
	protected void onPause() {
		super.onPause();

		f.b("SettingActivity");
		f.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		f.a("SettingActivity");
		f.b(this);
	}
}
