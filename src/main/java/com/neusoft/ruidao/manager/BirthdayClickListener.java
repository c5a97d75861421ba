/*
 * Starts PersonalCardModifyBirthdayActivity for a result and passes the user's current birthday
 * under the "birthday" extra, so the editor opens with the present value.
 */
package com.neusoft.ruidao.manager;

import android.content.Intent;
import android.view.View;

import com.neusoft.ruidao.ui.PersonalCardModifyBirthdayActivity;

/**
 * 打开生日修改页面
 */
class BirthdayClickListener implements View.OnClickListener {
    final PersonalCardActivity activity;

    BirthdayClickListener(PersonalCardActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, PersonalCardModifyBirthdayActivity.class);
        intent.putExtra("birthday", activity.userInfo.birthday);
        // The result comes back to onActivityResult with request code 13.
        activity.startActivityForResult(intent, 13);
    }
}
