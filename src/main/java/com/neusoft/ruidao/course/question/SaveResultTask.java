/*
 * Records a finished attempt and announces it. The background step prepends the given CourseRule
 * to the paper's stored history list, and the UI-thread step then sends a course_paper_complete
 * broadcast. The result is kept in a field because the broadcast reads its note after the
 * background step has finished.
 */
package com.neusoft.ruidao.course.question;

import android.content.Intent;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import com.neusoft.ruidao.filecache.StoragePaths;
import com.neusoft.ruidao.model.CourseRule;
import com.neusoft.ruidao.util.AppUtil;

// 保存考试结果任务
class SaveResultTask extends AsyncTask<CourseRule, Void, Void> {
	final PaperActivity activity;
	private CourseRule result;

	SaveResultTask(PaperActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings({ "unchecked" })
	protected Void saveResult(CourseRule... params) {
		this.result = params[0];
		String answerPath = StoragePaths.getHisPaperAnswerPath(activity, this.activity.paper.getName());
		List<CourseRule> hisAnswers = (List<CourseRule>) AppUtil.loadObject(answerPath);

		// When no history loads, a new list is started. New results are inserted first, so index 0
		// is always the newest.
		if (hisAnswers == null)
			hisAnswers = new ArrayList<CourseRule>();
		hisAnswers.add(0, this.result);
		AppUtil.saveObject(hisAnswers, answerPath);
		return null;
	}

	protected void broadcastComplete(Void result) {
		super.onPostExecute(result);
		// Carries the paper name as paperID, the result's note as courseStatus, and the paper's
		// count as score.
		Intent intent = new Intent("course_paper_complete");
		intent.putExtra("paperID", this.activity.paper.getName());
		intent.putExtra("courseStatus", this.result.note);
		intent.putExtra("score", this.activity.paper.count);
		this.activity.sendBroadcast(intent);
	}

	@Override
	protected Void doInBackground(CourseRule... params) {
		return saveResult(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		broadcastComplete(result);
	}
}
