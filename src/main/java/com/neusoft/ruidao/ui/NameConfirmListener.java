/*
 * Validates the trimmed name on confirm. It shows a toast for the first rule the name breaks,
 * closes the screen when the name is unchanged, or otherwise calls modifyName.
 */
package com.neusoft.ruidao.ui;

import android.view.View;

import com.neusoft.ruidao.R;
import com.neusoft.ruidao.filecache.ToastUtil;

class NameConfirmListener implements View.OnClickListener {

	final PersonalCardModifyNameActivity activity;

	NameConfirmListener(PersonalCardModifyNameActivity activity) {
		this.activity = activity;
	}

	/**
	 * 修改用户姓名
	 */
	@Override
	public void onClick(View arg0) {
		String newName = activity.nameEditText.getText()
				.toString().trim();
		// The empty check must come first, because charAt(0) in the next branch throws on an empty
		// string.
		if(newName.equals("")){
			ToastUtil.showResToast(activity, R.string.username_should_not_empty);
		}else if( Character.isDigit(newName.charAt(0))){
			ToastUtil.showTextToast(activity.getApplicationContext(),
					activity.getResources().getString(R.string.username_should_not_start_with_digit));
		}else if (!activity.isValidName(newName)) {
			ToastUtil.showTextToast(activity.getApplicationContext(),
					activity.getResources().getString(R.string.special_character_invalid));
		}else {
			// A null stored name never matches, so any name that passes validation is sent.
			if(activity.userName != null && activity.userName.equals(newName)){
				activity.finish();
			}else{
				// 调用修改方法
				activity.modifyName(newName);
			}
		}
	}

}
