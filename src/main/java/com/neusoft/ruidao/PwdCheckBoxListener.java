/*
 * Toggles password visibility on the register screen through the checkbox image. It shares the
 * pwdVisible flag with PwdToggleListener, so both controls flip the same state.
 */
package com.neusoft.ruidao;

import android.text.InputType;
import android.view.View;

class PwdCheckBoxListener implements View.OnClickListener {
	final RegisterActivity activity;
	PwdCheckBoxListener(RegisterActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		if (activity.pwdVisible) {
			activity.showPwdCheckbox.setBackgroundResource(R.drawable.question_multiple_selection_icon_unselected);
			activity.pwEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			activity.pwdVisible = false;
		} else {
			activity.showPwdCheckbox.setBackgroundResource(R.drawable.question_multiple_selection_icon_selected);
			// Plain TYPE_CLASS_TEXT drops the password variation, so the characters are shown.
			activity.pwEdit.setInputType(InputType.TYPE_CLASS_TEXT);
			activity.pwdVisible = true;
		}
	}
}
