/*
 * Builds a birthday string from the date picker on confirm and saves it only when it differs from
 * the stored one.
 */
package com.neusoft.ruidao.ui;

import android.view.View;

class BirthdayConfirmListener implements View.OnClickListener {

	final PersonalCardModifyBirthdayActivity activity;

	BirthdayConfirmListener(final PersonalCardModifyBirthdayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 点击确认按钮事件
		activity.datePicker.clearFocus();
		String month = String.valueOf(activity.datePicker.getMonth());
		// Pads single digits to two, so a month value 3 and day 7 in year 1990 give "1990-03-07".
		if (month.length() == 1) {
			month = "0" + month;
		}
		String day = String.valueOf(activity.datePicker.getDayOfMonth());
		if (day.length() == 1) {
			day = "0" + day;
		}
		String newBirthday = String.valueOf(activity.datePicker.getYear()) + "-"
				+ month + "-" + day;
		// An unchanged date closes the screen without sending a save request.
		if (activity.birthday.equals(newBirthday)) {
			activity.finish();
		} else {
			// 调用保存生日方法
			activity.saveBirthday(newBirthday);
		}
	}
}
