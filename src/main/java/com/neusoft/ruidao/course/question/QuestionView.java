/*
 * Abstract LinearLayout base for one rendered question; subclasses report whether it is answered,
 * its id and index, the answer string, and release their references.
 */
package com.neusoft.ruidao.course.question;

import android.content.Context;
import android.widget.LinearLayout;

public abstract class QuestionView extends LinearLayout {

	public QuestionView(Context context) {
		super(context);
	}

	protected abstract boolean hasAnswer();
	
	protected abstract String getQuestionID();
	
	protected abstract int getQuestionIndex();
	
	protected abstract String getUserAnswer();
	
	protected abstract void recycle();
}
