/*
 * Shows a two-option gender dialog. The option marked at start comes from the "gender" extra: 0
 * marks neither, 1 marks man and 2 marks woman. Both option rows share one click listener and
 * carry their code as a tag, and saveGender posts the chosen code behind a floating loading popup.
 * On success the code is returned as the "data" result, and on failure a toast is shown; both
 * paths close the dialog. onDestroy cancels any pending request and releases the loading view.
 */
package com.neusoft.ruidao.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.neusoft.ruidao.R;
import com.neusoft.ruidao.net.HttpRequest;
import com.neusoft.ruidao.api.user.GenderApi;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.manager.FloatingWindowHelper;
import com.neusoft.ruidao.manager.LoadingView;
import com.neusoft.ruidao.filecache.ResourceIds;
import com.neusoft.ruidao.filecache.ToastUtil;

/**
 * 个人名片修改性别
 *
 */
public class PersonalCardModifyGenderActivity extends Activity {

	/** 性别选择框和文字layout **/
	private RelativeLayout manLayout, femaleLayout;
	
	/** 选择框 **/
	private ImageView manRadio, femaleRadio;
	
	/** 发送数据请求 **/
	private HttpRequest httpRequest;
	
	/** 加载提示 **/
	private LoadingView loadingDialog;
	
	/** 预选的性别 */
	int gender;
	
	/**
	 * Popup pieces built in initViews; startRequest and dismissLoading depend on them.
	 */
	private WindowManager windowManager = null;
	private FloatingWindowHelper loadingPopup = null;

	/**
	 * 初始化view
	 */
	private void initViews() {
		windowManager = getWindowManager();
		loadingPopup = new FloatingWindowHelper();
		loadingDialog = new LoadingView(PersonalCardModifyGenderActivity.this,
				loadingPopup, 
				getResources().getString(ResourceIds.getInstance().getLoadingStringId()), 
				true, 
				false);
		
		manLayout = (RelativeLayout) findViewById(R.id.gender_man_layout);
		femaleLayout = (RelativeLayout) findViewById(R.id.gender_female_layout);
		// The tags carry the same codes that saveGender and updateRadioSelection use: 1 for man
		// and 2 for woman.
		manLayout.setTag(1);
		femaleLayout.setTag(2);
		
		manLayout.setOnClickListener(genderClickListener);
		femaleLayout.setOnClickListener(genderClickListener);
		
		manRadio = (ImageView) findViewById(R.id.radio_man);
		femaleRadio = (ImageView) findViewById(R.id.radio_female);
		// Marks the preselected gender, so it needs the radio images found just above.
		updateRadioSelection(gender);
	}

	/**
	 * 性别点击监听
	 */
	private View.OnClickListener genderClickListener = new GenderClickListener(this);
	
	/**
	 * 修改性别
	 * @param gender 1:男；2:女
	 */
	void saveGender(final int gender) {
		// The first save creates the request. Later saves cancel the pending post and reuse the
		// same object.
		if (httpRequest != null) {
			httpRequest.cancel();
		} else {
			httpRequest = new HttpRequest();
		}
		startRequest(httpRequest);
		// The code is sent as a string, so 1 becomes "1". The callback gets the int code as well.
		httpRequest.post(GenderApi.getUpdateUrl(), GenderApi
				.buildGenderParams(String.valueOf(gender)),
				new ModifyGenderCallback(PersonalCardModifyGenderActivity.this,
						gender));
	}
	
	/**
	 * 发起请求
	 * @param httpRequest 请求对象
	 */
	private void startRequest(HttpRequest httpRequest) {
		loadingDialog.setHttpRequest(httpRequest);

		int popupMarginTop = getResources().getDimensionPixelSize(ResourceIds
				.getInstance().getWaitingViewYOffsetId());
		loadingPopup.show(windowManager, loadingDialog,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				0, -popupMarginTop);
		loadingPopup.show();
		loadingDialog.start();
	}
	
	/**
	 * 修改失败
	 */
	final void onModifyFailed() {
		dismissLoading();
		ToastUtil.showResToast(PersonalCardModifyGenderActivity.this,
				R.string.modify_failed);
		// A failure closes the dialog after the toast.
		finish();
	}
	
	/**
	 * 更新性别选择状态
	 * @param gender
	 */
	final void updateRadioSelection(int gender) {
		// 0 clears both images, 1 selects man, and 2 selects woman. Any other value leaves both
		// images as they were.
		switch (gender) {
		case 0:
			manRadio.setBackgroundResource(R.drawable.radio_bg_unselect);
			femaleRadio.setBackgroundResource(R.drawable.radio_bg_unselect);
			break;
		case 1:
			manRadio.setBackgroundResource(R.drawable.radio_bg_select);
			femaleRadio.setBackgroundResource(R.drawable.radio_bg_unselect);
			break;
		case 2:
			manRadio.setBackgroundResource(R.drawable.radio_bg_unselect);
			femaleRadio.setBackgroundResource(R.drawable.radio_bg_select);
			break;
		}
	}

	/**
	 * Static forwarder to saveGender, with the activity passed in explicitly.
	 */
	static void access$300(PersonalCardModifyGenderActivity activity, int i1) {
		activity.saveGender(i1);
	}
	
	/**
	 * 移除加载动画
	 */
	final void dismissLoading(){
		loadingPopup.hide();
		loadingDialog.stopTimer();
	}
	
	/**
	 * 返回结果
	 * @param gender 1:男；2:女
	 */
	final void onModifySuccess(int gender){
		dismissLoading();
		ToastUtil.showResToast(PersonalCardModifyGenderActivity.this,
				R.string.modify_success);
		// The code goes back to the caller as an int in the "data" extra.
		setResult(RESULT_OK, new Intent().putExtra("data", gender));
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_card_modify_gender_layout);
		AppState.pushActivity(this);
		
		// A missing extra defaults to 0, which shows neither option selected.
		gender = getIntent().getIntExtra("gender", 0);
		
		initViews();
		getWindow().setGravity(Gravity.CENTER);
		// Centred at a fixed width and height taken from dimensions, so the screen shows as a
		// dialog.
		getWindow().setLayout(getResources().getDimensionPixelSize(R.dimen.personal_card_modify_gender_layout_width), 
				getResources().getDimensionPixelSize(R.dimen.personal_card_modify_gender_layout_height));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppState.popActivity(this);
		// Any pending save is cancelled before the views and loading view are released.
		if (httpRequest != null) {
			httpRequest.cancel();
			httpRequest = null;
		}
		manLayout = null;
		femaleLayout = null;
		manRadio = null;
		femaleRadio = null;
		genderClickListener = null;
		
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
		com.d.a.f.b("PersonalCardModifyGenderActivity");
		com.d.a.f.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.d.a.f.a("PersonalCardModifyGenderActivity");
		com.d.a.f.b(this);
	}
}
