/*
 * Click handler that hides the dialog view's floating window through its popupManager on every
 * click.
 */
package com.neusoft.ruidao.course.play;

import android.view.View;

class InputCancelClickListener implements View.OnClickListener {

	final CourseInputDialogView dialogView;

	InputCancelClickListener(CourseInputDialogView dialogView) {

		this.dialogView = dialogView;
	}

	public void onClick(View v) {
		dialogView.popupManager.hide();
	}

}
