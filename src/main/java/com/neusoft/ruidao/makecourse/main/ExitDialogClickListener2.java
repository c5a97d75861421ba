/*
 * Handles the dialog's exit button: it dismisses the dialog first, then finishes the activity it
 * was built with.
 */
package com.neusoft.ruidao.makecourse.main;

import android.content.DialogInterface;

/**
 * 退出对话框“退出”按钮：关闭制作课程界面
 */
class ExitDialogClickListener2 implements DialogInterface.OnClickListener {

	final CourseMakeActivity activity;

	ExitDialogClickListener2(CourseMakeActivity base) {
		this.activity = base;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}

}
