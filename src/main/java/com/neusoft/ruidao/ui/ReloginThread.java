/*
 * Starts the Loading screen with the relogin extra set to true, then stops syncing through
 * AppState. The explicit component, given by package and class name, replaces the Loading.class
 * target the intent was built with and names the same class.
 */
package com.neusoft.ruidao.ui;

import android.content.ComponentName;
import android.content.Intent;

import com.neusoft.ruidao.Loading;
import com.neusoft.ruidao.manager.AppState;

/**
 * Background thread launched when the user needs to log in again.
 */
class ReloginThread extends Thread {

    final MainScreenActivity activity;

    ReloginThread(final MainScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final Intent intent = new Intent(AppState.getContext(), Loading.class);
        intent.putExtra("relogin", true);
        final ComponentName card = new ComponentName(
                "com.neusoft.ruidao", "com.neusoft.ruidao.Loading");
        intent.setComponent(card);
        activity.startActivity(intent);
        // Syncing is stopped only after the start request has been issued.
        AppState.stopSyncing();
    }
}
