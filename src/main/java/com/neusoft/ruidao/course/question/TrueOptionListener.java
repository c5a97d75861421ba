/*
 * Click handler for the first true/false button, which highlights that button and stores the first
 * option id as the question's recorded answer in imageUrls.
 */
package com.neusoft.ruidao.course.question;

import android.view.View;

class TrueOptionListener implements View.OnClickListener {
	final TrueFalseQuestionView questionView;

	TrueOptionListener(TrueFalseQuestionView view) {
		this.questionView = view;
	}

	public void onClick(View paramView) {
		questionView.highlightChoice(true);
		questionView.question.imageUrls = TrueFalseQuestionView.firstOptionKey;
	}
}
