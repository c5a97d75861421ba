/*
 * Finishes the description editor on a close click, so the typed text is dropped without a save
 * request.
 */
package com.neusoft.ruidao.ui;

import android.view.View;

class DescriptionCloseListener implements View.OnClickListener {

	final PersonalCardModifyDescriptionActivity activity;

	DescriptionCloseListener(final PersonalCardModifyDescriptionActivity activity) {
		this.activity = activity;
	}

	/**
	 * 关闭当前activity
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		// 点击Close按钮事件
		activity.finish();
	}
}
