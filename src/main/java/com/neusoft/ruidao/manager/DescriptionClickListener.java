/*
 * Starts PersonalCardModifyDescriptionActivity for a result and passes the user's current
 * description under the "description" extra, so the editor opens with the present text.
 */
package com.neusoft.ruidao.manager;

import android.content.Intent;
import android.view.View;

import com.neusoft.ruidao.ui.PersonalCardModifyDescriptionActivity;

/**
 * 打开个人简介修改页面
 */
class DescriptionClickListener implements View.OnClickListener {
    final PersonalCardActivity activity;

    DescriptionClickListener(PersonalCardActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, PersonalCardModifyDescriptionActivity.class);
        intent.putExtra("description", activity.userInfo.description);
        // The result comes back to onActivityResult with request code 16.
        activity.startActivityForResult(intent, 16);
    }
}
