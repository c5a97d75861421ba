/*
 * Lets the user edit their display name, using the same flow as the major screen. The field is
 * prefilled from the "userName" extra and capped at 32 characters, and title-bar taps go to
 * listener objects that receive this activity. modifyName posts the new name while a floating
 * loading view is shown, and isValidName is package-private so those classes can reach it. On
 * success the name goes back to the caller as the "data" result extra and the activity finishes.
 * On failure only a toast is shown and the screen stays open.
 */
package com.neusoft.ruidao.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.analytics.agent.Analytics;
import com.neusoft.ruidao.R;
import com.neusoft.ruidao.api.user.DisplayNameApi;
import com.neusoft.ruidao.filecache.ResourceIds;
import com.neusoft.ruidao.filecache.ToastUtil;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.manager.FloatingWindowHelper;
import com.neusoft.ruidao.manager.LoadingView;
import com.neusoft.ruidao.net.HttpRequest;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PersonalCardModifyNameActivity extends Activity {
	
	private PersonalCardModifyTitle title;
	private LoadingView loadingDialog;
	private HttpRequest httpRequest;
	private WindowManager windowManager = null;
	private FloatingWindowHelper popup = null;

	EditText nameEditText;
	SharedPreferences userPrefs;
	String userName;

	private View.OnClickListener backListener = new NameCloseListener(this);
	private View.OnClickListener btnListener = new NameConfirmListener(this);

	private void initViews() {
		windowManager = getWindowManager();
		popup = new FloatingWindowHelper();
		loadingDialog = new LoadingView(PersonalCardModifyNameActivity.this,
				popup, getResources().getString(ResourceIds.getInstance()
						.getLoadingStringId()), true, false);
		title = (PersonalCardModifyTitle) findViewById(R.id.title);
		nameEditText = (EditText) findViewById(R.id.name_edittext);
		// The filter also applies to the setText below, so a longer name passed in is cut to its
		// first 32 characters before the caret is placed.
		nameEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(32) });
		if (userName != null) {
			nameEditText.setText(userName);
			nameEditText.setSelection(nameEditText.getText().length());
		}

		title.setBackArrow(backListener);
		title.setTitle(getResources().getString(R.string.user_name),
				backListener);
		title.setBtn(btnListener);
	}

	private void showLoading(HttpRequest httpRequest) {
		loadingDialog.setHttpRequest(httpRequest);
		int yOffset = getResources().getDimensionPixelSize(
				ResourceIds.getInstance().getWaitingViewYOffsetId());
		popup.show(windowManager, loadingDialog,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, 0, -yOffset);
		popup.show();
		loadingDialog.start();
	}

	void modifyName(String userName) {
		// Cancels any pending update before reusing the single request object; the first call
		// creates it.
		if (httpRequest != null) {
			httpRequest.cancel();
		} else {
			httpRequest = new HttpRequest();
		}
		showLoading(httpRequest);
		httpRequest.post(DisplayNameApi.getUpdateUrl(),
				DisplayNameApi.buildDisplayNameParams(userName),
				new ModifyNameCallback(this, userName));
	}

	final void onModifyFailed() {
		dismissLoading();
		ToastUtil.showResToast(this, R.string.modify_failed);
	}

	final boolean isValidName(String name) {
		// Accepts one or more ASCII letters, digits or CJK ideographs from U+4E00 to U+9FA5 and
		// nothing else. The whole string must match, so "Li2" passes while "a b" and "a_b" fail,
		// and a name with no characters fails because + needs at least one.
		String rex = "^[A-Za-z0-9\u4e00-\u9fa5]+$";
		Pattern pattern = Pattern.compile(rex);
		Matcher matcher = pattern.matcher(name);
		return matcher.matches();
	}

	final void dismissLoading() {
		popup.hide();
		loadingDialog.stopTimer();
	}

	final void onModifySuccess(String name) {
		dismissLoading();
		ToastUtil.showResToast(this, R.string.modify_success);
		// Unlike the major screen, the name is returned exactly as given, with no "null"
		// substitution.
		setResult(Activity.RESULT_OK, new Intent().putExtra("data", name));
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_card_modify_name_layout);
		AppState.pushActivity(this);
		userPrefs = getSharedPreferences("userinfo",
				MODE_PRIVATE);
		userName = getIntent().getStringExtra("userName");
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
		userPrefs = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
		Analytics.onPageEnd("PersonalCardModifyNameActivity");
		Analytics.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Analytics.onPageStart("PersonalCardModifyNameActivity");
		Analytics.onResume(this);
	}
}
