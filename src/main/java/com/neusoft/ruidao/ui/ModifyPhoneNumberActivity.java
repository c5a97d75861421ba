/*
 * Runs a dialog-sized screen for changing the account's mobile number. The number field starts
 * from the user info stored in AppState. Tapping the code button posts a request for an SMS code,
 * and the confirm button posts the new number together with that code. Both requests show the same
 * floating loading popup through startRequest, and their callback classes come back through
 * showToastAndDismiss and setVerifyCodeEnabled. A Timer and a CountdownHandler are kept for the
 * code button, and onDestroy cancels the timer and clears the views, popup and handler.
 */
package com.neusoft.ruidao.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.ruidao.R;
import com.neusoft.ruidao.net.HttpRequest;
import com.neusoft.ruidao.api.user.ChangeMobileApi;
import com.neusoft.ruidao.api.user.VerifyMobileApi;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.manager.FloatingWindowHelper;
import com.neusoft.ruidao.manager.LoadingView;
import com.neusoft.ruidao.filecache.ResourceIds;
import com.neusoft.ruidao.filecache.ToastUtil;

import java.util.Timer;

/**
 * 个人名片修改手机号
 *
 */
public class ModifyPhoneNumberActivity extends Activity {

	private WindowManager windowManager = null;
	/**
	 * Floating window that hosts loadingDialog. It is created in initViews and shown by
	 * startRequest, so initViews must have run before any request starts.
	 */
	private FloatingWindowHelper loadingPopup = null;
	
	/** 加载动画提示 **/
	private LoadingView loadingDialog;
	
	/** 信任手机EditText **/
	EditText phoneNumberEdit;
	
	/** 输入验证码EditText **/
	EditText verifyCodeEdit;
	
	/**
	 * Cancelled and cleared in onDestroy whenever it is set.
	 */
	Timer timer = null;
	
	/** 倒计时 **/
	int countdownSeconds;
	
	/** 获取验证码 **/
	TextView getVerifyCodeButton;
	
	/** 确认修改 **/
	private Button confirmButton;
	
	/** 关闭 **/
	private ImageView closeButton;
	
	/** 更新信息的请求 **/
	private HttpRequest httpRequest;
	
	/** Handler **/
	Handler handler;
	
	/**
	 * 初始化view
	 */
	private void initViews() {
		windowManager = getWindowManager();
		loadingPopup = new FloatingWindowHelper();
		loadingDialog = new LoadingView(ModifyPhoneNumberActivity.this,
				loadingPopup, 
				getResources().getString(ResourceIds.getInstance().getLoadingStringId()), 
				true, 
				false);
		// The handler holds this activity and is cleared in onDestroy after the timer is
		// cancelled.
		handler = new CountdownHandler(ModifyPhoneNumberActivity.this);
		phoneNumberEdit = (EditText) findViewById(R.id.phone_num_edittext);
		// Prefills the field with the number currently stored in AppState's user info.
		phoneNumberEdit.setText(AppState.getUserInfo().mobilePhone);
		verifyCodeEdit = (EditText) findViewById(R.id.input_verify_code_edittext);
		getVerifyCodeButton = (TextView) findViewById(R.id.get_verify_code_btn);
		// Starts in orange, the same state that setVerifyCodeEnabled(true) restores.
		getVerifyCodeButton.setBackgroundColor(getResources().getColor(R.color.orange));
		
		confirmButton = (Button) findViewById(R.id.modify_confirm);
		getVerifyCodeButton.setOnClickListener(new SendVerifyCodeListener(this));
		confirmButton.setOnClickListener(new BindPhoneListener(this));
		
		closeButton = (ImageView) findViewById(R.id.close);
		closeButton.setOnClickListener(new FinishActivityListener(this));
		
	}
	
	/**
	 * 发起请求
	 * @param httpRequest
	 * @param cancelable 是否可以取消
	 */
	private void startRequest(HttpRequest httpRequest, boolean cancelable) {
		int popupMarginTop = getResources().getDimensionPixelSize(R.dimen.waiting_view_y_offset);
		// The popup is sized to wrap its content and lifted by the configured offset, so a 40px
		// dimension gives a y of -40.
		loadingPopup.show(windowManager, loadingDialog, 
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, 
				0, 
				-popupMarginTop);
		loadingPopup.show();
		// The request is attached after the popup is shown. requestVerifyCode passes null with
		// cancelable false, while submitPhoneChange passes its live request with true.
		loadingDialog.setHttpRequest(httpRequest);
		loadingDialog.setCanCancel(cancelable);
		loadingDialog.start();
	}

	/**
	 * Static forwarders that take the activity as an argument and call its package-private
	 * methods.
	 */
	static void access$200(ModifyPhoneNumberActivity activity, String s) {
		activity.requestVerifyCode(s);
	}

	static void access$500(ModifyPhoneNumberActivity activity, boolean z) {
		activity.setVerifyCodeEnabled(z);
	}

	/**
	 * 获取短信验证码
	 *
	 */
	void  requestVerifyCode(String phoneNumber){
		
		// The code request is a new HttpRequest that is neither kept in a field nor handed to the
		// loading view.
		startRequest(null, false);
		new HttpRequest().post(VerifyMobileApi.getVerifyUrl(),
				VerifyMobileApi.buildVerifyParams(phoneNumber), new VerifyCodeRequestCallback(ModifyPhoneNumberActivity.this));
	}
	
	/**
	 * 确认更改手机号码
	 * @param memberId 用户id
	 * @param mobile 手机号
	 * @param authCode 验证码
	 */
	final void submitPhoneChange(final String memberId, final String mobile, String authCode) {
		// Each submit replaces the field with a new request, which is the same object the loading
		// view is given.
		httpRequest = new HttpRequest();
		startRequest(httpRequest, true);
		httpRequest.post(ChangeMobileApi.getChangeMobileUrl(), 
				ChangeMobileApi.createChangeMobileParams(memberId, mobile, authCode), 
				new ChangePhoneCallback(ModifyPhoneNumberActivity.this, mobile));
	}
	
	/**
	 * 设置是否可点击
	 * @param clickable
	 */
	void setVerifyCodeEnabled(boolean clickable) {
		// Disabled means greyed out. Enabled means orange again, with the label reset to the
		// get-code string so any text shown in between is replaced.
		if (!clickable) {
			getVerifyCodeButton.setEnabled(false);
			getVerifyCodeButton.setBackgroundColor(getResources().getColor(R.color.gray));
		} else {
			getVerifyCodeButton.setEnabled(true);
			getVerifyCodeButton.setBackgroundColor(getResources().getColor(R.color.orange));
			getVerifyCodeButton.setText(getResources().getString(R.string.get_verify_code));
		}
	}
	
	/**
	 * 移除加载提示动画
	 */
	private void dismissLoading() {
		// Both the popup and the loading view's timer are stopped. showToastAndDismiss calls this
		// after its toast.
		loadingPopup.hide();
		loadingDialog.stopTimer();
	}
	
	/**
	 * 提示Toast后移除加载动画
	 * @param text
	 */
	final void showToastAndDismiss(String text) {
		ToastUtil.showTextToast(ModifyPhoneNumberActivity.this, text);
		dismissLoading();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_phone_layout);
		// Registered with AppState here and removed again in onDestroy.
		AppState.pushActivity(this);
		
		initViews();
		// The window is centred, full width and a fixed dimension tall, so the activity shows as a
		// dialog.
		getWindow().setGravity(Gravity.CENTER);
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, 
				getResources().getDimensionPixelSize(R.dimen.modify_phone_layout_height));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppState.popActivity(this);
		
		phoneNumberEdit = null;
		verifyCodeEdit = null;
		getVerifyCodeButton = null;
		confirmButton = null;
		closeButton = null;
		
		if (loadingDialog != null) {
			loadingDialog.release();
			loadingDialog = null;
		}
		windowManager = null;
		loadingPopup = null;
		// Any scheduled countdown is stopped before the handler it posts to is cleared.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		handler = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.d.a.f.b("ModifyPhoneNumberActivity");
		com.d.a.f.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.d.a.f.a("ModifyPhoneNumberActivity");
		com.d.a.f.b(this);
	}
}
