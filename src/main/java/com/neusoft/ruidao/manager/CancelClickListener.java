/*
 * Closes the avatar popup when its cancel button is clicked, without calling the activity.
 */
package com.neusoft.ruidao.manager;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final AvatarPopupWindow popup;

    CancelClickListener(AvatarPopupWindow paramAvatarPopupWindow)
    {
        this.popup = paramAvatarPopupWindow;
    }

    @Override
    public void onClick(View paramView) {
        this.popup.dismiss();
    }
}
