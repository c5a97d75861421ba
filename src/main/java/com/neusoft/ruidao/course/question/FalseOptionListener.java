/*
 * Click handler for the second true/false button, which highlights that button and stores the
 * second option id as the question's recorded answer in imageUrls.
 */
package com.neusoft.ruidao.course.question;

import android.view.View;

class FalseOptionListener implements View.OnClickListener {
	final TrueFalseQuestionView questionView;

	FalseOptionListener(TrueFalseQuestionView view) {
		this.questionView = view;
	}

	public void onClick(View paramView) {
		questionView.highlightChoice(false);
		questionView.question.imageUrls = TrueFalseQuestionView.secondOptionKey;
	}
}
