/*
 * On a confirm click, hides the prompt window first, then notifies the dialog's listener, if one
 * was given.
 */
package com.neusoft.ruidao.makecourse.main;

import android.view.View;

class PromptConfirmListener implements View.OnClickListener {

	final PromptDialogLayout dialog;
	
	PromptConfirmListener(PromptDialogLayout dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.controller.hide();
		if (dialog.listener != null) {
			dialog.listener.onPromptDialogConfirmClick();
		}
	}
		
	}
