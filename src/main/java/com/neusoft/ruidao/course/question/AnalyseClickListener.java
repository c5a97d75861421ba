/*
 * Reopens the finished paper in PaperActivity in analysis mode, passing along the result screen's
 * paper id, paper directory and answer file path, then closes the result screen.
 */
package com.neusoft.ruidao.course.question;

import android.content.Intent;
import android.view.View;

// 查看解析按钮点击响应
class AnalyseClickListener implements View.OnClickListener {
	final PaperResultActivity activity;

	AnalyseClickListener(PaperResultActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent intent = new Intent(this.activity, PaperActivity.class);
		intent.putExtra("isAnalyse", true);
		intent.putExtra("paperID", this.activity.paperId);
		intent.putExtra("paperDirPath", this.activity.paperDirPath);
		intent.putExtra("answerFilePath", this.activity.answerFilePath);
		this.activity.startActivity(intent);
		// Finishing the result screen here removes it, so the analysis screen replaces it instead
		// of stacking on top of it.
		this.activity.finish();
	}
}
