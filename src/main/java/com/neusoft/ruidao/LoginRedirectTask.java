/*
 * Timer task that opens the Login screen, passes activity.userName as the "userName" extra, and
 * finishes the Loading screen.
 */
package com.neusoft.ruidao;

import android.content.Intent;

import java.util.TimerTask;

class LoginRedirectTask extends TimerTask {
    final Loading activity;
    LoginRedirectTask(Loading activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        Intent intent = new Intent(activity.getApplicationContext(), Login.class);
        intent.putExtra("userName", activity.userName);
        activity.startActivity(intent);
        activity.finish();
    }
}
