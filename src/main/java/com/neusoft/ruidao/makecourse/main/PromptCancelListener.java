/*
 * On a cancel click, hides the prompt's floating window without notifying the dialog's listener.
 */
package com.neusoft.ruidao.makecourse.main;

import android.view.View;

class PromptCancelListener implements View.OnClickListener {

	final PromptDialogLayout dialog;
	
	PromptCancelListener(PromptDialogLayout dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.controller.hide();
	}
	
}
