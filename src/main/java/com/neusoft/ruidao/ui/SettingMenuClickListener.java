/*
 * Opens SettingActivity from the tools menu and then hides the popup holding the menu, the same
 * way the other tools-menu item listeners do.
 */
package com.neusoft.ruidao.ui;

import android.content.Intent;
import android.view.View;

/**
 * Click listener for the setting item in the tools menu.
 */
class SettingMenuClickListener implements View.OnClickListener {

    final MainToolsMenu menu;

    SettingMenuClickListener(final MainToolsMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(final View view) {
        final Intent intent = new Intent(menu.activity, SettingActivity.class);
        menu.activity.startActivity(intent);
        menu.popupWindow.hide();
    }
}
