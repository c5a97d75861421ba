/*
 * Toggles the clicked option's label, read from the view tag, in or out of the owner's
 * selectedOptions list, then redraws every checkbox icon from that list.
 */
package com.neusoft.ruidao.course.question;

import android.view.View;

class MultipleSelectListener implements View.OnClickListener {
	final SelectionQuestionView owner;

	MultipleSelectListener(SelectionQuestionView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		String key = (String)view.getTag();
		if(this.owner.question.selectedOptions.contains(key)) {
			this.owner.question.selectedOptions.remove(key);
		}else {
			this.owner.question.selectedOptions.add(key);
		}
		this.owner.setMultipleSelected(this.owner.question.selectedOptions);
	}
}
