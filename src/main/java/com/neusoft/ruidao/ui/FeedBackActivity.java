/*
 * Collects free-text feedback and posts it to the server. The submit button's
 * FeedbackSubmitListener receives this activity, so it can read feedbackEdit and call
 * submitFeedback. FeedbackDataCallback reports back through onFeedbackSuccess or onFeedbackFailed.
 * Success shows a toast and closes the screen. Failure only shows a toast, so the typed text stays
 * for another try.
 */
package com.neusoft.ruidao.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.d.a.f;
import com.neusoft.ruidao.R;
import com.neusoft.ruidao.filecache.ToastUtil;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.net.HttpRequest;
import com.neusoft.ruidao.api.user.FeedbackApi;

public class FeedBackActivity extends Activity {
	EditText feedbackEdit;
	private TextView submitButton;

	/**
	 * 初始化成员变量
	 */
	private void initViews() {
		feedbackEdit = (EditText) findViewById(R.id.edit_text);
		submitButton = (TextView) findViewById(R.id.btn);
		submitButton.setOnClickListener(new FeedbackSubmitListener(this));
	}

	/**
	 * 提交意见，网络请求
	 * 
	 * @param feedback
	 *            意见内容
	 */
	final void submitFeedback(String feedback) {
		// A new request is built for each submit and not kept, so onDestroy has nothing to cancel.
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.post(FeedbackApi.getFeedbackUrl(), FeedbackApi
				.buildFeedbackParams(feedback),
				new FeedbackDataCallback(this));
	}

	/**
	 * 提交意见成功回调
	 */
	final void onFeedbackSuccess() {
		ToastUtil.showResToast(this, R.string.feedback_success);
		// The toast is shown first, then the screen closes.
		finish();
	}

	/**
	 * 提交意见失败回调
	 */
	final void onFeedbackFailed() {
		ToastUtil.showResToast(this, R.string.feedback_failed);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feed_back_layout);
		AppState.pushActivity(this);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppState.popActivity(this);
		feedbackEdit = null;
		submitButton = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		f.b("FeedBackActivity");
		f.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		f.a("FeedBackActivity");
		f.b(this);
	}

}
