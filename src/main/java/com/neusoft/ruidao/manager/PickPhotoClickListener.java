/*
 * Calls the activity's cropImage with a null first argument and the GET_CONTENT intent action,
 * then dismisses the popup.
 */
package com.neusoft.ruidao.manager;

import android.view.View;

class PickPhotoClickListener implements View.OnClickListener {
    final AvatarPopupWindow popup;

    PickPhotoClickListener(AvatarPopupWindow paramAvatarPopupWindow)
    {
        this.popup = paramAvatarPopupWindow;
    }

    @Override
    public void onClick(View paramView) {
        this.popup.activity.cropImage(null, "android.intent.action.GET_CONTENT");
        this.popup.dismiss();
    }
}
