/*
 * Reads a saved answer map from the path given to execute on a background thread. On the UI thread
 * it then copies each stored answer into the matching question of the activity's paper and calls
 * resetState. The map is keyed by question id, and each value is a String array whose first item
 * goes to imageUrls and whose second goes to incompleteMessage. If the load returns null,
 * onAnswersLoadFailed is called with the path instead.
 */
package com.neusoft.ruidao.course.question;

import android.os.AsyncTask;

import java.util.List;
import java.util.Map;

import com.neusoft.ruidao.model.Question;
import com.neusoft.ruidao.util.AppUtil;

// 加载答案任务
class LoadAnswersTask extends AsyncTask {
	final PaperActivity activity;
	String paperDir = "";

	LoadAnswersTask(PaperActivity activity) {
		this.activity = activity;
	}

	protected Map readAnswers(String... params) {
		paperDir = params[0];
		Map returnMap = (Map) AppUtil.loadObject(paperDir);
		return returnMap;
	}

	@SuppressWarnings("unchecked")
	protected void applyAnswers(Map answers) {
		super.onPostExecute(answers);
		if (answers != null) {
			this.activity.answers = answers;
			for (Question question : (List<Question>) this.activity.paper.items) {
				if (this.activity.answers.get(question.id) != null) {
					question.imageUrls = ((String[]) this.activity.answers.get(question.id))[0];
					question.incompleteMessage = ((String[]) this.activity.answers
							.get(question.id))[1];
				}
			}
			this.activity.resetState();
		} else {
			this.activity.onAnswersLoadFailed(paperDir);
		}
	}

	@SuppressWarnings({ "rawtypes" })
	@Override
	protected Object doInBackground(Object... params) {
		return readAnswers((String[]) params);
	}

	@SuppressWarnings({ "rawtypes" })
	@Override
	protected void onPostExecute(Object result) {
		applyAnswers((Map) result);
	}
}
