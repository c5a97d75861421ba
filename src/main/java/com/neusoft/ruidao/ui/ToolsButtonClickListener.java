/*
 * Opens the tools menu at a fixed position taken from two dimension resources.
 */
package com.neusoft.ruidao.ui;

import android.view.View;

import com.neusoft.ruidao.R;

/**
 * Click listener for the title-bar tools button.
 */
class ToolsButtonClickListener implements android.view.View.OnClickListener {

    final MainScreenActivity activity;

    ToolsButtonClickListener(final MainScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        final int[] location = new int[2];
        v.getLocationInWindow(location);
        // The position comes only from dimension resources truncated to int, so it does not follow
        // the button if the title bar layout changes; showMenuAt receives these pixel offsets.
        final int xPos = (int) activity.getResources().
                getDimension(R.dimen.main_screen_title_tools_x);
        final int yPos =  (int) activity.getResources().getDimension(R.dimen.main_screen_title_tools_y);
        activity.showMenuAt(xPos, yPos);
    }
}
