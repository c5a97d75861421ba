/*
 * Shows a date picker dialog for the card's birthday. The picker starts from the "birthday" extra
 * when that extra has three dash-separated parts, and from today's date otherwise. Confirm sends
 * the picked date through saveBirthday behind a floating loading popup. The success path returns
 * the date as the "data" result, and the failure path shows a toast; both paths finish the
 * activity. onDestroy cancels any pending request and releases the picker and the loading view.
 */
package com.neusoft.ruidao.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.neusoft.ruidao.R;
import com.neusoft.ruidao.net.HttpRequest;
import com.neusoft.ruidao.api.user.BirthdayApi;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.manager.FloatingWindowHelper;
import com.neusoft.ruidao.manager.LoadingView;
import com.neusoft.ruidao.manager.RDDatePicker;
import com.neusoft.ruidao.filecache.ResourceIds;
import com.neusoft.ruidao.filecache.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 个人名片设置生日
 *
 */
public class PersonalCardModifyBirthdayActivity extends Activity {

	/** 生日 **/
	String birthday;
	
	/** 日期选择 **/
	RDDatePicker datePicker;
	
	/** 确定 **/
	private TextView confirmButton;
	
	/** 取消 **/
	private TextView cancelButton;
	
	/** 发送数据请求 **/
	private HttpRequest httpRequest;
	
	/**
	 * Popup pieces built in initViews; startRequest and dismissLoading depend on them.
	 */
	private WindowManager windowManager = null;
	private FloatingWindowHelper loadingPopup = null;
	private LoadingView loadingDialog;

	/**
	 * 初始化view
	 */
	private void initViews() {
		windowManager = getWindowManager();
		loadingPopup = new FloatingWindowHelper();
		loadingDialog = new LoadingView(PersonalCardModifyBirthdayActivity.this,
				loadingPopup,
				getResources().getString(ResourceIds.getInstance().getLoadingStringId()),
				true,
				false);
		datePicker = (RDDatePicker) findViewById(R.id.datePicker);
		// Chooses the starting date. "1990-05-12" splits into three parts and is used as given.
		// Null, empty, or "1990/05/12" (a single part) falls back to today in yyyy-MM-dd form.
		String date = "";
		if (birthday != null && !birthday.equals("")) {
			String[] times = birthday
					.split("-");
			if (times.length == 3) {
				date = birthday;
			} else {
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				date = format.format(new Date());
			}
		} else {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			date = format.format(new Date());
		}
		// Each part goes to parseInt, so each must be plain digits. "1990-05-12" gives 1990, 5 and
		// 12, and the month is passed exactly as written.
		String[] str = date.split("-");
		datePicker.init(Integer.parseInt(str[0]),
				Integer.parseInt(str[1]), Integer.parseInt(str[2]), null);

		confirmButton = (TextView) findViewById(R.id.confirm_btn);
		confirmButton.setOnClickListener(new BirthdayConfirmListener(this));

		cancelButton = (TextView) findViewById(R.id.cancel_btn);
		cancelButton.setOnClickListener(new BirthdayCloseListener(this));

	}
	
	/**
	 * 发起请求
	 * @param httpRequest 请求对象
	 */
	private void startRequest(HttpRequest httpRequest) {
		// The loading view receives the request before the popup appears.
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
	 * Static forwarder to saveBirthday, with the activity passed in explicitly.
	 */
	static void access$100(PersonalCardModifyBirthdayActivity activity, String s1) {
		activity.saveBirthday(s1);
	}
	
	/**
	 * 修改生日
	 * @param date
	 */
	void saveBirthday(final String date) {
		// The first save creates the request. A later save cancels the one in flight and reuses
		// the same object for the new post.
		if (httpRequest != null) {
			httpRequest.cancel();
		} else {
			httpRequest = new HttpRequest();
		}
		startRequest(httpRequest);
		// The callback is given this activity and the date that was sent.
		httpRequest.post(BirthdayApi.getUpdateUrl(), BirthdayApi
				.buildBirthdayParams(date), new ModifyBirthdayCallback(
						PersonalCardModifyBirthdayActivity.this, date));
	}
	
	/**
	 * 修改失败
	 */
	final void onModifyFailed() {
		dismissLoading();
		ToastUtil.showResToast(PersonalCardModifyBirthdayActivity.this,
				R.string.modify_failed);
		// A failure closes this dialog as well as showing the toast.
		finish();
	}
	
	/**
	 * 修改成功
	 * @param date
	 */
	final void onModifySuccess(String date) {
		dismissLoading();
		ToastUtil.showResToast(PersonalCardModifyBirthdayActivity.this,
				R.string.modify_success);
		// The saved date goes back to the caller in the "data" extra.
		setResult(RESULT_OK, new Intent().putExtra("data", date));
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
		setContentView(R.layout.date_picker_view_layout);
		AppState.pushActivity(this);
		
		// Read before initViews, which uses it to set up the picker.
		birthday = getIntent().getStringExtra("birthday");
		
		initViews();
		getWindow().setGravity(Gravity.CENTER);
		// Centred at a fixed width and height taken from dimensions, so the screen shows as a
		// dialog.
		getWindow().setLayout(getResources().getDimensionPixelSize(R.dimen.personal_card_modify_date_layout_width), 
				getResources().getDimensionPixelSize(R.dimen.personal_card_modify_date_layout_height));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppState.popActivity(this);
		
		// The pending request is cancelled before the views it may report to are released.
		if (httpRequest != null) {
			httpRequest.cancel();
			httpRequest = null;
		}
		// No null check is made here, so this relies on initViews having set the picker in
		// onCreate.
		datePicker.release();
		datePicker = null;
		confirmButton = null;
		cancelButton = null;
		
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
		com.d.a.f.b("PersonalCardModifyBirthdayActivity");
		com.d.a.f.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.d.a.f.a("PersonalCardModifyBirthdayActivity");
		com.d.a.f.b(this);
	}
}
