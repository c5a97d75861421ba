/*
 * Makes the clicked option the only selection: it clears selectedOptions, adds the label stored in
 * the view tag, and redraws the radio icons.
 */
package com.neusoft.ruidao.course.question;

import android.view.View;

class SingleSelectListener implements View.OnClickListener {
	final SelectionQuestionView owner;

	SingleSelectListener(SelectionQuestionView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		this.owner.question.selectedOptions.clear();
		this.owner.question.selectedOptions.add((String)v.getTag());
		this.owner.setSingleSelected(this.owner.question.selectedOptions);
	}
}
