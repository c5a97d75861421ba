/*
 * Opens the gender editor from the personal card screen. It hands the editor the user's current
 * gender and waits for its result.
 */
package com.neusoft.ruidao.manager;

import android.content.Intent;
import android.view.View;

import com.neusoft.ruidao.ui.PersonalCardModifyGenderActivity;

/**
 * 打开性别修改页面
 */
class GenderClickListener implements View.OnClickListener {
    final PersonalCardActivity activity;

    GenderClickListener(PersonalCardActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, PersonalCardModifyGenderActivity.class);
        // userInfo must already be loaded when the row is clicked: if it is null, this line throws
        // before the editor opens.
        intent.putExtra("gender", activity.userInfo.gender);
        // The result comes back to onActivityResult with request code 12.
        activity.startActivityForResult(intent, 12);
    }
}
