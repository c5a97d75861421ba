/*
 * Opens the major editor from the personal card screen. It hands the editor the user's current
 * major and waits for its result.
 */
package com.neusoft.ruidao.manager;

import android.content.Intent;
import android.view.View;

import com.neusoft.ruidao.ui.PersonalCardModifyMajorActivity;

/**
 * 打开专业修改页面
 */
class MajorClickListener implements View.OnClickListener {
    final PersonalCardActivity activity;

    MajorClickListener(PersonalCardActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, PersonalCardModifyMajorActivity.class);
        // userInfo must already be loaded when the row is clicked: if it is null, this line throws
        // before the editor opens.
        intent.putExtra("major", activity.userInfo.major);
        // The result comes back to onActivityResult with request code 14.
        activity.startActivityForResult(intent, 14);
    }
}
