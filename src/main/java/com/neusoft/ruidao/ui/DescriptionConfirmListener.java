/*
 * Saves the trimmed description on confirm unless it equals the stored one.
 */
package com.neusoft.ruidao.ui;

import android.view.View;

class DescriptionConfirmListener implements View.OnClickListener {

	final PersonalCardModifyDescriptionActivity activity;

	DescriptionConfirmListener(final PersonalCardModifyDescriptionActivity activity) {
		this.activity = activity;
	}

	/**
	 * 保存个人详细描述信息
	 * 1.无修改，点击“√”直接按返回帧处理
	 * 2.文本框为空，信息串传“null
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		// 点击✓保存按钮
		String newDescription = activity.descriptionEdit.getText().toString().trim();
		// A null stored description never matches, so any input, even empty, goes to
		// saveDescription.
		if(activity.description != null && activity.description.equals(newDescription)){
			activity.finish();
		} else {
			if(newDescription.equals("")){
				newDescription = "null";
			}
			// 调用保存描述内容方法
			activity.saveDescription(newDescription);
		}
	}
}
