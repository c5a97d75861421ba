/*
 * Receives the confirm click of PromptDialogLayout after its window has been hidden.
 */
package com.neusoft.ruidao.makecourse.main;

public interface PromptDialogListener {
	
	void onPromptDialogConfirmClick();
	
}
