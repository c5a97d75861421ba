/*
 * Action button listener of the personal card. It chooses between two activity calls based on the
 * isContact flag fixed at construction.
 */
package com.neusoft.ruidao.manager;

import android.view.View;

/**
 * 名片的操作按钮：好友打开会话，非好友弹出加好友的验证信息输入框
 */
class ToggleClickListener implements View.OnClickListener {
    final PersonalCardActivity activity;
    private final Boolean isContact;

    ToggleClickListener(PersonalCardActivity activity, Boolean isContact)
    {
        this.activity = activity;
        this.isContact = isContact;
    }

    @Override
    public void onClick(View v) {
        // isContact is unboxed here, so it must not be null.
        if (isContact) {
            activity.openChat();
        } else {
            activity.showPhotoMenu();
        }
    }
}
