/*
 * Finishes the name editor on a click without saving the edited name.
 */
package com.neusoft.ruidao.ui;

import android.view.View;

class NameCloseListener implements View.OnClickListener {

	final PersonalCardModifyNameActivity activity;

	NameCloseListener(PersonalCardModifyNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.finish();
	}

}
