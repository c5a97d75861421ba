/*
 * Saves a gender choice when a radio view with a different value is clicked.
 */
package com.neusoft.ruidao.ui;

import android.view.View;

class GenderClickListener implements View.OnClickListener {

	final PersonalCardModifyGenderActivity activity;

	GenderClickListener(final PersonalCardModifyGenderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 点击单选框保存性别
		int newGender = (Integer)v.getTag();
		// The clicked view's tag must be an Integer; clicking the gender already selected does
		// nothing.
		if(activity.gender != newGender){
			activity.updateRadioSelection(newGender);
			// 调用保存方法
			activity.saveGender(newGender);
		}
	}
}
