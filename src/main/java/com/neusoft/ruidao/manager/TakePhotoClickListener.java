/*
 * Asks the popup's PersonalCardActivity to open the camera, then dismisses the popup; the activity
 * call comes before the window closes.
 */
package com.neusoft.ruidao.manager;

import android.view.View;

class TakePhotoClickListener implements View.OnClickListener {
    final AvatarPopupWindow popup;

    TakePhotoClickListener(AvatarPopupWindow paramAvatarPopupWindow)
    {
        this.popup = paramAvatarPopupWindow;
    }

    @Override
    public void onClick(View paramView) {
        this.popup.activity.openCamera();
        this.popup.dismiss();
    }
}
