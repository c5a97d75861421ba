package com.neusoft.ruidao;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.EditText;

import com.neusoft.ruidao.api.user.ContactDetailsApi;
import com.neusoft.ruidao.api.user.LoginApi;
import com.neusoft.ruidao.crypto.AesCipher;
import com.neusoft.ruidao.filecache.ToastUtil;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.manager.FloatingWindowHelper;
import com.neusoft.ruidao.manager.LoadingView;
import com.neusoft.ruidao.model.UserInfo2;
import com.neusoft.ruidao.net.HttpRequest;

import java.util.List;

/**
 * Login screen. A good login saves the name and password (AES) under "userinfo", loads the
 * contacts and the caches (CacheCleanupTask) and opens the main screen. Extras: "userName" fills
 * the name, "relogin" (after a 401) turns auto-login off until the IM server connects again.
 */
public class Login extends Activity {

	/**
	 * Broadcast of the IM service with the boolean extra "status" (connected or not), heard by
	 * ConnectStatusReceiver while this screen is open.
	 */
	public static final String CONNECT_STATUS_ACTION = "im_connect_status";

	SharedPreferences settingsPrefs;

	private SharedPreferences userInfoPrefs;

	EditText userNameEdit;

	EditText passwordEdit;

	private HttpRequest loginRequest;

	private ConnectStatusReceiver connectStatusReceiver;

	private WindowManager windowManager;

	private FloatingWindowHelper loadingView;

	private LoadingView loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		AppState.pushActivity(this);
		userInfoPrefs = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		settingsPrefs = getSharedPreferences(Loading.SETTINGS_PREFS, Context.MODE_PRIVATE);
		if (getIntent().getBooleanExtra("relogin", false)) {
			settingsPrefs.edit().putBoolean("auto_login", false).commit();
		}
		windowManager = getWindowManager();
		loadingView = new FloatingWindowHelper();
		loadingDialog = new LoadingView(this, loadingView, getResources().getString(R.string.loading), true, false);
		userNameEdit = (EditText) findViewById(R.id.login_username_edittext);
		passwordEdit = (EditText) findViewById(R.id.login_pw_edittext);
		String name = getIntent().getStringExtra("userName");
		if (name != null) {
			userNameEdit.setText(name);
		}
		findViewById(R.id.login_button).setOnClickListener(new LoginClickListener(this));
		findViewById(R.id.login_register_text).setOnClickListener(new RegisterClickListener2(this));
		findViewById(R.id.login_find_pw_text).setOnClickListener(new FindPasswordClickListener(this));
		connectStatusReceiver = new ConnectStatusReceiver(this);
		registerReceiver(connectStatusReceiver, new IntentFilter(CONNECT_STATUS_ACTION));
	}

	/**
	 * Posts the OAuth login with the typed name and password.
	 */
	final void login() {
		String name = userNameEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString();
		// a new session; LoginApi keeps this login name on the user it parses
		UserInfo2 user = new UserInfo2();
		user.userName = name;
		AppState.setUserInfo(user);
		loginRequest = new HttpRequest();
		showLoading();
		loginRequest.post(LoginApi.getAccessTokenUrl(), LoginApi.buildLoginParams(name, password),
				new LoginCallback(this, password));
	}

	final void onLoginSuccess(UserInfo2 user) {
		userInfoPrefs.edit().putString("userName", AesCipher.encrypt(user.userName))
				.putString("userPassword", AesCipher.encrypt(user.password))
				// the folder and name of the user cached by LoginApi, for an offline start
				.putString("userId", user.userId).commit();
		loadContactsList();
	}

	final void onLoginFailed(String msg) {
		dismissLoading();
		ToastUtil.showTextToast(this, msg);
	}

	final void loadContactsList() {
		loginRequest = new HttpRequest();
		loginRequest.get(ContactDetailsApi.getContactDetailsUrl(), ContactDetailsApi.getParams(),
				new FriendListCallback(this));
	}

	final void onContactsLoaded(List contacts) {
		AppState.setContacts(contacts);
		new CacheCleanupTask(this).execute(new Void[0]);
	}

	/**
	 * Opens the main screen; reached from CacheCleanupTask and from the IM connect broadcast,
	 * whichever comes first.
	 */
	final void onLoggedIn() {
		if (isFinishing()) {
			return;
		}
		dismissLoading();
		startActivity(Loading.mainScreenIntent(this));
		finish();
	}

	private void showLoading() {
		int offset = getResources().getDimensionPixelSize(R.dimen.waiting_view_y_offset);
		loadingView.show(windowManager, loadingDialog, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, 0, -offset);
		loadingView.show();
		loadingDialog.setHttpRequest(loginRequest);
		loadingDialog.setCanCancel(false);
		loadingDialog.start();
	}

	private void dismissLoading() {
		loadingView.hide();
		loadingDialog.stopTimer();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppState.popActivity(this);
		unregisterReceiver(connectStatusReceiver);
		if (loginRequest != null) {
			loginRequest.cancel();
		}
		if (loadingDialog != null) {
			loadingDialog.release();
			loadingDialog = null;
		}
		userNameEdit = null;
		passwordEdit = null;
	}
}
