/*
 * Advances the activity's currentIndex by one and shows the question at the new index.
 */
package com.neusoft.ruidao.course.question;

import android.view.View;

// 下一题点击响应
class NextClickListener implements View.OnClickListener {
	final PaperActivity activity;

	NextClickListener(PaperActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		this.activity.currentIndex += 1;
		this.activity.showQuestion(this.activity.currentIndex);
	}
}
