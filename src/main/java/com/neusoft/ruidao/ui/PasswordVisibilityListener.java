/*
 * Toggles ModifyPasswordActivity's new-password field between hidden and visible text. It swaps
 * the checkbox image and flips the activity's passwordShown flag to match.
 */
package com.neusoft.ruidao.ui;

import android.text.InputType;
import android.view.View;

import com.neusoft.ruidao.R;

/**
 * 设置密码可见性
 */
class PasswordVisibilityListener implements View.OnClickListener {
	final ModifyPasswordActivity owner;

	PasswordVisibilityListener(ModifyPasswordActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// The cursor position is saved because setInputType can move the cursor. It is restored at
		// the end so typing continues where it was.
		int pos = this.owner.newPwdEdit.getSelectionStart();
		if (this.owner.passwordShown) {
			this.owner.showPwdCheckbox
					.setBackgroundResource(R.drawable.question_multiple_selection_icon_unselected);
			// Only newPwdEdit changes input type; TYPE_CLASS_TEXT is kept in both states.
			this.owner.newPwdEdit
					.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			this.owner.passwordShown = false;
		} else {
			this.owner.showPwdCheckbox
					.setBackgroundResource(R.drawable.question_multiple_selection_icon_selected);
			this.owner.newPwdEdit
					.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			this.owner.passwordShown = true;
		}
		this.owner.newPwdEdit.setSelection(pos);
	}
}
