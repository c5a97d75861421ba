/*
 * Click handler whose onClick body is empty. It only keeps a reference to the dialog view.
 */
package com.neusoft.ruidao.course.play;

import android.view.View;

class InputNoopClickListener implements View.OnClickListener {

	final CourseInputDialogView dialogView;

	InputNoopClickListener(CourseInputDialogView dialogView) {

		this.dialogView = dialogView;
	}

	public void onClick(View v) {
	}

}
