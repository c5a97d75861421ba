/*
 * Lets the user change their password through two length-limited fields, a visibility toggle and a
 * confirm button; the listeners for these receive this activity. changePassword shows a waiting
 * popup tied to the request and then posts the old and new passwords. ChangePasswordCallback is
 * given the new password and reports to onChangeSuccess or onChangeFailed, and both hide the popup
 * first. On success the new password is stored encrypted in the "userinfo" preferences under
 * "userPassword", and the screen closes.
 */
package com.neusoft.ruidao.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.d.a.f;
import com.neusoft.ruidao.R;
import com.neusoft.ruidao.crypto.AesCipher;
import com.neusoft.ruidao.filecache.ToastUtil;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.manager.FloatingWindowHelper;
import com.neusoft.ruidao.manager.LoadingView;
import com.neusoft.ruidao.net.HttpRequest;
import com.neusoft.ruidao.api.user.ChangePasswordApi2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ModifyPasswordActivity extends Activity {
	private HttpRequest httpRequest;
	private LoadingView waitingView;
	private WindowManager windowManager = null;
	private FloatingWindowHelper popupHelper = null;
	/**
	 * Set in onCreate before initViews, and used by onChangeSuccess to save the new password.
	 */
	SharedPreferences userInfoPrefs;
	EditText oldPwdEdit;
	EditText newPwdEdit;
	ImageView showPwdCheckbox;
	private Button confirmButton;
	/**
	 * Holds the toggle state; PasswordVisibilityListener gets this activity and can read and
	 * change it.
	 */
	boolean passwordShown = false;

	/**
	 * 初始化成员变量
	 */
	private void initViews() {
		this.windowManager = getWindowManager();
		this.popupHelper = new FloatingWindowHelper();
		this.waitingView = new LoadingView(this, this.popupHelper,
				getResources().getString(R.string.registering), true, false);
		oldPwdEdit = (EditText) findViewById(R.id.old_pwd_edittext);
		newPwdEdit = (EditText) findViewById(R.id.new_pwd_edittext);
		// 最长8位字符
		oldPwdEdit.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(8)});
		newPwdEdit.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(8)});
		showPwdCheckbox = (ImageView) findViewById(R.id.show_pwd_checkbox);
		showPwdCheckbox.setOnClickListener(new PasswordVisibilityListener(this));
		confirmButton = (Button) findViewById(R.id.modify_confirm);
		confirmButton.setOnClickListener(new ChangePasswordListener(this));
	}

	/**
	 * @Title: showWaitingView
	 * @Description: 显示加载条
	 * @param request
	 *            请求
	 * @return void 返回类型
	 */
	private void showWaitingView(HttpRequest request) {
		int offsetY = getResources().getDimensionPixelSize(
				R.dimen.waiting_view_y_offset);
		// The request is handed to the waiting view before the popup is shown and its timer
		// started.
		this.waitingView.setHttpRequest(request);
		this.popupHelper.show(this.windowManager, this.waitingView,
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, 0, -offsetY);
		this.popupHelper.show();
		this.waitingView.start();
	}

	/**
	 * 修改密码网络请求
	 * 
	 * @param oldPwd
	 *            旧密码
	 * @param newPwd
	 *            新密码
	 */
	final void changePassword(String oldPwd, String newPwd) {
		// One request object is reused: a request still in flight is cancelled, so a second
		// confirm replaces the first. The waiting view is shown before the post is sent.
		if (this.httpRequest != null) {
			this.httpRequest.cancel();
		} else {
			this.httpRequest = new HttpRequest();
		}
		showWaitingView(this.httpRequest);
		this.httpRequest.post(ChangePasswordApi2.getChangePasswordUrl(),
				ChangePasswordApi2.buildChangePasswordParams(oldPwd,
						newPwd), new ChangePasswordCallback(this, newPwd));
	}

	/**
	 * @Title: hideWaitingView
	 * @Description: 隐藏加载条
	 */
	final void hideWaitingView() {
		// Hides the popup, then stops the waiting view's timer; both callbacks call this first.
		this.popupHelper.hide();
		this.waitingView.stopTimer();
	}

	/**
	 * 修改密码成功回调
	 * 
	 * @param message
	 *            修改密码成功提示信息
	 * @param newpwd
	 *            新密码
	 */
	final void onChangeSuccess(String message, String newpwd) {
		hideWaitingView();
		ToastUtil.showTextToast(this, message);
		SharedPreferences.Editor editor = userInfoPrefs.edit();
		// The new password is encrypted with AesCipher before it is stored; commit writes
		// synchronously, before finish runs.
		editor.putString("userPassword", AesCipher.encrypt(newpwd));
		editor.commit();
		finish();
	}

	/**
	 * 判定密码格式是否合法
	 * @param password 登录密码
	 * @return
	 */
	static boolean isValidPassword(String password) {
		// The pattern needs one or more letters, digits or @#$%&*. "Ab1@" matches; "" fails
		// because of the +; "ab_1" fails on the underscore. The pattern is compiled on every call.
		Pattern patter = Pattern.compile("^[A-Za-z0-9@#$%&*]+$");
		Matcher matcher = patter.matcher(password);
		return matcher.matches();
	}

	/**
	 * 修改密码失败回调
	 */
	final void onChangeFailed(String message) {
		hideWaitingView();
		ToastUtil.showTextToast(this, message);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_password_layout);
		AppState.pushActivity(this);
		userInfoPrefs = getSharedPreferences("userinfo",
				Activity.MODE_PRIVATE);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppState.popActivity(this);
		// Any pending request is cancelled before the view references are cleared.
		if (this.httpRequest != null) {
			this.httpRequest.cancel();
			this.httpRequest = null;
		}
		this.oldPwdEdit = null;
		this.newPwdEdit = null;
		this.showPwdCheckbox = null;
		this.confirmButton = null;
		if (this.waitingView != null) {
			this.waitingView.release();
			this.waitingView = null;
		}
		this.windowManager = null;
		this.popupHelper = null;
	}

	@Override
	protected void onPause() {
		super.onPause();

		f.b("ModifyPasswordActivity");
		f.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		f.a("ModifyPasswordActivity");
		f.b(this);
	}

}
