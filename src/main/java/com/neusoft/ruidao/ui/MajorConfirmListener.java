/*
 * Saves the trimmed major on confirm unless it equals the stored one.
 */
package com.neusoft.ruidao.ui;

import android.view.View;

class MajorConfirmListener implements View.OnClickListener {

	final PersonalCardModifyMajorActivity activity;

	MajorConfirmListener(final PersonalCardModifyMajorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 点击✓保存按钮
		String newMajor = activity.nameEditText.getText().toString().trim();
		if(activity.major != null && activity.major.equals(newMajor)){
			activity.finish();
		} else {
			// An empty field is sent as the string "null"; with a null stored major, even empty
			// input leads to a save.
			if(newMajor.equals("")){
				newMajor = "null";
			}
			// 调用保存自己专业方法
			activity.modifyMajor(newMajor);
		}
	}

}
