/*
 * Opens the about screen from the tools menu by starting AboutActivity from the menu's activity.
 */
package com.neusoft.ruidao.ui;

import android.content.Intent;
import android.view.View;

/**
 * Click listener for the about item in the tools menu.
 */
class AboutMenuClickListener implements View.OnClickListener {

    final MainToolsMenu menu;

    AboutMenuClickListener(final MainToolsMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(final View view) {
        final Intent intent = new Intent(menu.activity, AboutActivity.class);
        menu.activity.startActivity(intent);
        // Closes the popup so the menu is not still showing when the user comes back.
        menu.popupWindow.hide();
    }
}
