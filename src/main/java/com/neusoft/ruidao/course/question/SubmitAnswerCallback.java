/*
 * Handles the server reply to an answer submission. A response that OutcomeApi accepts finishes
 * the paper for the stored directory. A rejected response or a failed request shows the submit
 * error, except for a 401 failure, which cancels pending requests and triggers a fresh login.
 */
package com.neusoft.ruidao.course.question;

import com.neusoft.ruidao.api.user.OutcomeApi;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.net.RequestCallback;
import com.neusoft.ruidao.util.LogUtil;

// 提交答案结果回调
class SubmitAnswerCallback extends RequestCallback {
	final PaperActivity activity;
	private final String paperDirPath;

	SubmitAnswerCallback(PaperActivity activity, String paperDir) {
		this.activity = activity;
		this.paperDirPath = paperDir;
	}

	@Override
	public void onSuccess(Object responseObj) {
		String response = (String) responseObj;
		if (OutcomeApi.parseOutcomeResponse(response)) {
			this.activity.finishPaper(paperDirPath);
		} else {
			this.activity.showSubmitError();
		}
	}

	@Override
	public void onFailure(Throwable error, int errorCode, String errorMsg) {
		LogUtil.logError("SubmitQuestiongAnswer onFailure strMsg=" + errorMsg);
		if (errorCode == 401) {
			this.activity.cancelRequests();
			AppState.relogin();
		} else {
			this.activity.showSubmitError();
		}
	}
}
