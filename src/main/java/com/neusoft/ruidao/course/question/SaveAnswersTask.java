/*
 * Writes the answer map passed to execute to the activity's answerFilePath on a background thread
 * using AppUtil.saveObject. Only the first argument is saved, and nothing runs afterwards on the
 * UI thread.
 */
package com.neusoft.ruidao.course.question;

import android.os.AsyncTask;

import java.util.Map;

import com.neusoft.ruidao.util.AppUtil;

// 保存答案任务
class SaveAnswersTask extends AsyncTask<Map, Void, Void> {

	final PaperActivity activity;

	SaveAnswersTask(PaperActivity activity) {
		this.activity = activity;
	}

	protected Void saveAnswers(Map... params) {
		String answerFilePath = this.activity.answerFilePath;
		AppUtil.saveObject(params[0], answerFilePath);
		return null;
	}

	@Override
	protected Void doInBackground(Map... params) {
		return saveAnswers(params);
	}
}
