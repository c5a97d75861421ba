/*
 * Closes ModifyPhoneNumberActivity when the back button is clicked.
 */
package com.neusoft.ruidao.ui;

import android.view.View;

/**
 * 点击返回按钮结束本Activity的点击事件
 */
class FinishActivityListener implements View.OnClickListener {

	final ModifyPhoneNumberActivity owner;

	FinishActivityListener(ModifyPhoneNumberActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		this.owner.finish();
	}

}
