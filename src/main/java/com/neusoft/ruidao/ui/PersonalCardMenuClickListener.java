/*
 * Opens the personal card screen for the signed-in user, passing the whole user info object and
 * its userId as extras, then hides the tools popup.
 */
package com.neusoft.ruidao.ui;

import android.content.Intent;
import android.view.View;

import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.manager.PersonalCardActivity;

/**
 * Click listener for the visiting-card item in the tools menu.
 */
class PersonalCardMenuClickListener implements View.OnClickListener {

    final MainToolsMenu menu;

    PersonalCardMenuClickListener(final MainToolsMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(final View view) {
        final Intent intent = new Intent
                (menu.activity, PersonalCardActivity.class);
        // The cast to Serializable throws ClassCastException at click time if the user info type
        // does not implement it; getUserInfo is read once for each extra.
        intent.putExtra("userInfo", (java.io.Serializable) AppState.getUserInfo());
        intent.putExtra("userID", AppState.getUserInfo().userId);
        menu.activity.startActivity(intent);
        menu.popupWindow.hide();
    }
}
