/*
 * Handles the submit button. An EXAM paper first asks for confirmation through the exit dialog, a
 * SURVEY paper is saved at once, and any other paper type does nothing.
 */
package com.neusoft.ruidao.course.question;

import android.view.View;

// 提交答案点击响应
class SubmitClickListener implements View.OnClickListener {
	final PaperActivity activity;

	SubmitClickListener(PaperActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (activity.paper.description.equals("EXAM")) {
			activity.showExitDialog();
		} else if (activity.paper.description.equals("SURVEY")) {
			activity.saveAndRefresh();
		}
	}

}
