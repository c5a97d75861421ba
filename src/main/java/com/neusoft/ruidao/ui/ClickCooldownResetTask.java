/*
 * When a Timer fires this task, it sets the activity's exitPending flag back to false, ending that
 * pending state.
 */
package com.neusoft.ruidao.ui;

import java.util.TimerTask;

/**
 * Timer task that clears the exit-pending flag.
 */
class ClickCooldownResetTask extends TimerTask {

    final MainScreenActivity activity;

    ClickCooldownResetTask(final MainScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.exitPending = false;
    }
}
