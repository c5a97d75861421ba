/*
 * Closes whichever dialog invoked it, whatever button was pressed, and leaves the activity
 * untouched.
 */
package com.neusoft.ruidao.ui;

import android.content.DialogInterface;

/**
 * Click listener that simply dismisses the current dialog.
 */
class DismissDialogListener implements android.content.DialogInterface.OnClickListener {

    final MainScreenActivity activity;

    DismissDialogListener(final MainScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
