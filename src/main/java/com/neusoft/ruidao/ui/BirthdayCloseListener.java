/*
 * Finishes the birthday editor on a close click, dropping whatever the date picker shows.
 */
package com.neusoft.ruidao.ui;

import android.view.View;

class BirthdayCloseListener implements View.OnClickListener {

	final PersonalCardModifyBirthdayActivity activity;

	BirthdayCloseListener(final PersonalCardModifyBirthdayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		// 点击Close按钮事件
		activity.finish();
	}

}
