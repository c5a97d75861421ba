/*
 * Lets the user edit their major. The text field is prefilled from the "major" intent extra, and
 * title-bar taps go to listener objects that receive this activity. modifyMajor posts the new
 * value while a floating loading view is shown, and its callback object also receives this
 * activity. onModifySuccess and onModifyFailed both close the loading view; on success the value
 * goes back to the caller as the "data" result extra and the activity finishes. One HttpRequest is
 * reused for every submission and is cancelled in onDestroy.
 */
package com.neusoft.ruidao.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.analytics.agent.Analytics;
import com.neusoft.ruidao.R;
import com.neusoft.ruidao.api.user.MajorApi;
import com.neusoft.ruidao.filecache.ResourceIds;
import com.neusoft.ruidao.filecache.ToastUtil;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.manager.FloatingWindowHelper;
import com.neusoft.ruidao.manager.LoadingView;
import com.neusoft.ruidao.net.HttpRequest;

public class PersonalCardModifyMajorActivity extends Activity {

	private PersonalCardModifyTitle title;
	private LoadingView loadingDialog;
	private HttpRequest httpRequest;
	private WindowManager windowManager = null;
	private FloatingWindowHelper popup = null;

	EditText nameEditText;
	/**
	 * Value passed in by the caller. onCreate reads it before initViews, which needs it to prefill
	 * the field.
	 */
	String major;

	private View.OnClickListener backListener = new MajorCloseListener(this);
	private View.OnClickListener btnListener = new MajorConfirmListener(this);

	private void initViews() {
		windowManager = getWindowManager();
		popup = new FloatingWindowHelper();
		String loadingStr = getResources().getString(ResourceIds.getInstance()
				.getLoadingStringId());
		loadingDialog = new LoadingView(PersonalCardModifyMajorActivity.this,
				popup, loadingStr, true, false);
		title = (PersonalCardModifyTitle) findViewById(R.id.title);
		nameEditText = (EditText) findViewById(R.id.name_edittext);
		if (major != null) {
			nameEditText.setText(major);
			// Puts the caret after the prefilled text, for example at index 5 for "Maths". Any
			// exception thrown here is ignored, so the rest of setup still runs.
			try {
				nameEditText.setSelection(major.length());
			} catch (Exception e) {}
		}

		title.setBackArrow(backListener);
		title.setTitle(getResources().getString(R.string.major), backListener);
		title.setBtn(btnListener);
	}

	private void showLoading(HttpRequest httpRequest) {
		loadingDialog.setHttpRequest(httpRequest);
		int yOffset = getResources().getDimensionPixelSize(
				ResourceIds.getInstance().getWaitingViewYOffsetId());
		popup.show(windowManager, loadingDialog, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, 0, -yOffset);
		popup.show();
		loadingDialog.start();
	}

	void modifyMajor(String major) {
		// Reuses a single request object: a pending post is cancelled before the new one starts,
		// and the object is created only on the first submission.
		if (httpRequest != null) {
			httpRequest.cancel();
		} else {
			httpRequest = new HttpRequest();
		}
		// The loading view is bound to the request and shown before posting, so it is on screen
		// for the whole request.
		showLoading(httpRequest);
		httpRequest.post(MajorApi.getUpdateUrl(),
				MajorApi.buildMajorParams(major),
				new ModifyMajorCallback(this, major));
	}

	final void onModifyFailed() {
		dismissLoading();
		ToastUtil.showResToast(this, R.string.modify_failed);
	}

	final void onModifySuccess(String major) {
		dismissLoading();
		ToastUtil.showResToast(this, R.string.modify_success);
		// The literal text "null" is returned to the caller as an empty string. major must not be
		// null here, since equals is called on it.
		if (major.equals("null")) {
			major = "";
		}
		setResult(Activity.RESULT_OK, new Intent().putExtra("data", major));
		finish();
	}

	final void dismissLoading() {
		popup.hide();
		loadingDialog.stopTimer();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_card_modify_major_layout);
		AppState.pushActivity(this);
		major = getIntent().getStringExtra("major");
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
		title.releaseViews();
		title = null;
		nameEditText = null;
		backListener = null;
		btnListener = null;
		if (loadingDialog != null) {
			loadingDialog.release();
			loadingDialog = null;
		}
		windowManager = null;
		popup = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
		Analytics.onPageEnd("PersonalCardModifyMajorActivity");
		Analytics.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Analytics.onPageStart("PersonalCardModifyMajorActivity");
		Analytics.onResume(this);
	}
}
