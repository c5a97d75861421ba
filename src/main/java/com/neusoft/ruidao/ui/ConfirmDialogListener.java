/*
 * Handles the confirming button of an update dialog: when clearSession is set it first shows the
 * updating view, then passes the stored title and content to startUpdateService.
 */
package com.neusoft.ruidao.ui;

import android.content.DialogInterface;

/**
 * Dialog click listener that optionally shows the updating view and then
 * starts the update service.
 */
class ConfirmDialogListener implements android.content.DialogInterface.OnClickListener {

    private final String title;
    private final boolean clearSession;
    private final String content;
    final MainScreenActivity activity;

    ConfirmDialogListener(final MainScreenActivity activity,
                          final boolean clearSession, final String title,
                          final String content) {
        this.activity = activity;
        this.clearSession = clearSession;
        this.title = title;
        this.content = content;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // clearSession only decides whether the updating view appears; the service starts either
        // way, and which button was pressed is not checked.
        if (clearSession) {
            activity.showUpdatingView();
        }
        activity.startUpdateService(title, content);
    }
}
