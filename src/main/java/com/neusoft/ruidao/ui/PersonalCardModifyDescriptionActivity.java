/*
 * Lets the user edit the card's personal description in a text field under a title bar. The title
 * bar's back arrow and title close the screen, and its button starts saveDescription.
 * saveDescription posts the text behind a floating loading popup. On success the text is returned
 * as the "data" result and the screen closes; on failure only a toast is shown and the screen
 * stays open. onDestroy cancels any pending request and releases the title bar and the loading
 * view.
 */
package com.neusoft.ruidao.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.neusoft.ruidao.R;
import com.neusoft.ruidao.net.HttpRequest;
import com.neusoft.ruidao.api.user.DescriptionApi;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.manager.FloatingWindowHelper;
import com.neusoft.ruidao.manager.LoadingView;
import com.neusoft.ruidao.filecache.ResourceIds;
import com.neusoft.ruidao.filecache.ToastUtil;

/**
 * 个人名片设置个人描述
 *
 */
public class PersonalCardModifyDescriptionActivity extends Activity {

	/** 个人描述 **/
	String description;
	
	/** 个人描述 **/
	EditText descriptionEdit;
	
	/** 顶部标题栏  **/
	private PersonalCardModifyTitle titleBar;
	
	/** 发送数据请求 **/
	private HttpRequest httpRequest;
	
	private WindowManager windowManager = null;
	private FloatingWindowHelper loadingPopup = null;
	private LoadingView loadingDialog;

	/**
	 * 点击关闭监听
	 */
	private View.OnClickListener backListener = new DescriptionCloseListener(this);
	
	/**
	 * 点击修改监听
	 */
	private View.OnClickListener confirmListener = new DescriptionConfirmListener(this);

	/**
	 * 初始化view
	 */
	private void initViews() {
		windowManager = getWindowManager();
		loadingPopup = new FloatingWindowHelper();
		loadingDialog = new LoadingView(PersonalCardModifyDescriptionActivity.this,
				loadingPopup, 
				getResources().getString(ResourceIds.getInstance().getLoadingStringId()), 
				true, 
				false);
		titleBar = (PersonalCardModifyTitle) findViewById(R.id.title);
		descriptionEdit = (EditText) findViewById(R.id.name_edittext);
		// A null extra leaves the field empty. Otherwise the cursor is placed after the last
		// character, for example at 12 for a 12-character text.
		if (description != null) {
			descriptionEdit.setText(description);
			descriptionEdit.setSelection(description.length());
		}
		// The back arrow and the title share the close listener, and the title bar's button gets
		// the confirm listener.
		titleBar.setBackArrow(backListener);
		titleBar.setTitle(getResources().getString(R.string.personal_description), backListener);
		titleBar.setBtn(confirmListener);
	}

	/**
	 * 发起请求
	 * @param httpRequest 请求对象
	 */
	private void startRequest(HttpRequest httpRequest) {
		loadingDialog.setHttpRequest(httpRequest);
		// The popup is lifted by the waiting-view offset dimension taken from ResourceIds.
		int popupMarginTop = getResources().getDimensionPixelSize(ResourceIds.getInstance().getWaitingViewYOffsetId());
		loadingPopup.show(windowManager, loadingDialog, 
				WindowManager.LayoutParams.WRAP_CONTENT, 
				WindowManager.LayoutParams.WRAP_CONTENT,
				0, 
				-popupMarginTop);
		loadingPopup.show();
		loadingDialog.start();
	}

	/**
	 * Static forwarder to saveDescription, with the activity passed in explicitly.
	 */
	static void access$100(PersonalCardModifyDescriptionActivity activity, String s) {
		activity.saveDescription(s);
	}

	/**
	 * 修改个人描述
	 * @param personalSummary 个人描述
	 */
	void saveDescription(final String personalSummary){
		// The first save creates the request. Later saves cancel the pending post and reuse the
		// same object.
		if (httpRequest != null) {
			httpRequest.cancel();
		} else {
			httpRequest = new HttpRequest();
		}
		startRequest(httpRequest);
		// The callback is given this activity and the text that was sent.
		httpRequest.post(DescriptionApi.getUpdateUrl(),
				DescriptionApi
						.buildDescriptionParams(personalSummary),
				new ModifyDescriptionCallback(
						PersonalCardModifyDescriptionActivity.this,
						personalSummary));
	}
	
	/**
	 * 修改失败
	 */
	final void onModifyFailed() {
		// Unlike the birthday and gender screens, a failure keeps the screen open so the text can
		// be sent again.
		dismissLoading();
		ToastUtil.showResToast(PersonalCardModifyDescriptionActivity.this,
				R.string.modify_failed);
	}

	/**
	 * 修改成功
	 * @param personalSummary 个人描述
	 */
	final void onModifySuccess(String personalSummary) {
		dismissLoading();
		ToastUtil.showResToast(PersonalCardModifyDescriptionActivity.this,
				R.string.modify_success);
		// The literal string "null" is turned into an empty string, so the caller receives ""
		// rather than that word.
		if (personalSummary.equals("null")) {
			personalSummary = "";
		}
		setResult(RESULT_OK, new Intent().putExtra("data", personalSummary));
		finish();
	}
	
	/**
	 * 移除加载动画
	 */
	final void dismissLoading(){
		loadingPopup.hide();
		loadingDialog.stopTimer();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_card_modify_description_layout);
		AppState.pushActivity(this);
		
		// Read before initViews, which copies it into the field.
		description = getIntent().getStringExtra("description");
		
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppState.popActivity(this);
		
		if (httpRequest != null) {
			httpRequest.cancel();
			httpRequest = null;
		}
		// Called without a null check, so this relies on initViews having set the title bar in
		// onCreate.
		titleBar.releaseViews();
		titleBar = null;
		descriptionEdit = null;
		backListener = null;
		confirmListener = null;
		
		if (loadingDialog != null) {
			loadingDialog.release();
			loadingDialog = null;
		}
		windowManager = null;
		loadingPopup = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.d.a.f.b("PersonalCardModifyDescriptionActivity");
		com.d.a.f.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.d.a.f.a("PersonalCardModifyDescriptionActivity");
		com.d.a.f.b(this);
	}
}
