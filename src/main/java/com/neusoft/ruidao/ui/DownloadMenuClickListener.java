/*
 * Opens the download manager screen from the tools menu by starting DownloadManagerActivity from
 * the menu's activity.
 */
package com.neusoft.ruidao.ui;

import android.content.Intent;
import android.view.View;

import com.neusoft.ruidao.manager.DownloadManagerActivity;

/**
 * Click listener for the download item in the tools menu.
 */
class DownloadMenuClickListener implements View.OnClickListener {

    final MainToolsMenu menu;

    DownloadMenuClickListener(final MainToolsMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(final View view) {
        final Intent intent = new Intent(menu.activity, DownloadManagerActivity.class);
        menu.activity.startActivity(intent);
        // Closes the popup so the menu is not still showing when the user comes back.
        menu.popupWindow.hide();
    }
}
