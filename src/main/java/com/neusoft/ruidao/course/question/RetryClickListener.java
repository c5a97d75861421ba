/*
 * Restarts the paper by opening PaperActivity with isRestart set, passing the result screen's
 * paper id, directory, rules, credit and pass score, and then closes the result screen.
 */
package com.neusoft.ruidao.course.question;

import android.content.Intent;
import android.view.View;

// 重做考试按钮点击响应
class RetryClickListener implements View.OnClickListener {
	final PaperResultActivity activity;

	RetryClickListener(PaperResultActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent intent = new Intent(this.activity, PaperActivity.class);
		intent.putExtra("paperID", this.activity.paperId);
		intent.putExtra("paperDirPath", this.activity.paperDirPath);
		intent.putExtra("isRestart", true);
		intent.putExtra("answerRule", this.activity.answerRule);
		intent.putExtra("answerRule", this.activity.answerRule);
		intent.putExtra("analyseRule", this.activity.analyseRule);
		// paperCredit is held as a String and parsed here, so a non-numeric value throws
		// NumberFormatException before the new activity starts.
		intent.putExtra("paperCredit", Integer.parseInt(this.activity.paperCredit));
		intent.putExtra("passScore", this.activity.passScore);
		this.activity.startActivity(intent);
		this.activity.finish();
	}
}
