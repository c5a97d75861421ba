/*
 * Click listener on the avatar that builds and shows the photo popup at the bottom of the window.
 */
package com.neusoft.ruidao.manager;

import android.view.Gravity;
import android.view.View;

/**
 * 点击头像时从底部弹出拍照、相册、取消菜单
 */
class ShowPopupClickListener implements View.OnClickListener {
    final PersonalCardActivity activity;

    ShowPopupClickListener(PersonalCardActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A new popup is built on every click and stored in contentHolder, replacing the earlier
        // reference.
        activity.contentHolder = new AvatarPopupWindow(activity);
        activity.contentHolder.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
