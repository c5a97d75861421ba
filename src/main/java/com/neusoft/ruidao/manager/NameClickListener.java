/*
 * Opens the name editor from the personal card screen. It hands the editor the user's current name
 * and waits for its result.
 */
package com.neusoft.ruidao.manager;

import android.content.Intent;
import android.view.View;

import com.neusoft.ruidao.ui.PersonalCardModifyNameActivity;

/**
 * 打开姓名修改页面
 */
class NameClickListener implements View.OnClickListener {
    final PersonalCardActivity activity;

    NameClickListener(PersonalCardActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, PersonalCardModifyNameActivity.class);
        // userInfo must already be loaded when the row is clicked: if it is null, this line throws
        // before the editor opens.
        intent.putExtra("userName", activity.userInfo.name);
        // The result comes back to onActivityResult with request code 11.
        activity.startActivityForResult(intent, 11);
    }
}
