/*
 * Finishes the major editor on a close click, so the edited text is not saved.
 */
package com.neusoft.ruidao.ui;

import android.view.View;

class MajorCloseListener implements View.OnClickListener {

	final PersonalCardModifyMajorActivity activity;

	MajorCloseListener(final PersonalCardModifyMajorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 点击Close按钮事件
		activity.finish();
	}
}
