package com.neusoft.ruidao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.neusoft.ruidao.api.user.ContactDetailsApi;
import com.neusoft.ruidao.api.user.LoginApi;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.model.UserInfo2;
import com.neusoft.ruidao.net.HttpRequest;
import com.neusoft.ruidao.ui.MainScreenActivity;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Launcher. Shows the splash with running dots, reads the config (ConfigLoadTask), then logs in
 * with the saved credentials, loads the contacts and the caches and opens the main screen after at
 * least 1.2 s; without saved credentials (or after a logout) it opens Login instead. When the login
 * request fails, the user cached at the last login is used offline.
 */
public class Loading extends Activity {

    /** Preferences file shared with Login and SettingActivity. */
    static final String SETTINGS_PREFS = "settings";

    /** Shortest time the splash stays up. */
    private static final long MIN_SPLASH_MILLIS = 1200L;

    boolean exitRequested = false;

    long startTime;

    Timer redirectTimer;

    TimerTask redirectTask;

    SharedPreferences userInfoPrefs;

    SharedPreferences settingsPrefs;

    String userName;

    int dotCount = 1;

    String loginInfo = "";

    Handler handler;

    TextView loadingTextView;

    private Timer dotsTimer;

    private HttpRequest request;

    /** Set when the login request failed: the cached user and contacts are used instead. */
    private boolean offline = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading);
        AppState.pushActivity(this);
        // the main screen clears AppState when it is destroyed, so a start in the same process
        // needs the context again
        AppState.setContext(getApplicationContext());
        startTime = System.currentTimeMillis();
        handler = new LoadingHandler(this);
        loadingTextView = (TextView) findViewById(R.id.loading_text);
        dotsTimer = new Timer();
        dotsTimer.schedule(new LoadingDotsTask(this), 0, 500);
        redirectTask = new LoadingTask(this);
        userInfoPrefs = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        settingsPrefs = getSharedPreferences(SETTINGS_PREFS, Context.MODE_PRIVATE);
        // the stored message and Wi-Fi settings, as ConnectStatusReceiver copies them after Login
        AppState.setEnabled(settingsPrefs.getBoolean("message_wran", true));
        AppState.setGuestMode(settingsPrefs.getBoolean("wifi_download", false));
        // After a logout the login screen is shown instead of logging straight back in.
        if (getIntent().getBooleanExtra("relogin", false)) {
            settingsPrefs.edit().putBoolean("auto_login", false).commit();
        }
        new ConfigLoadTask(this).execute(new Void[0]);
    }

    /**
     * Posts the OAuth login with the saved credentials.
     */
    final void login(String id, String psw) {
        // a new session; LoginApi keeps this login name on the user it parses
        UserInfo2 user = new UserInfo2();
        user.userName = id;
        AppState.setUserInfo(user);
        request = new HttpRequest();
        request.post(LoginApi.getAccessTokenUrl(), LoginApi.buildLoginParams(id, psw),
                new LoadingCallback(this, psw, id));
    }

    /**
     * Opens Login once the splash has been up long enough.
     */
    final void goToLogin(String userName) {
        long delay = MIN_SPLASH_MILLIS - (System.currentTimeMillis() - startTime);
        handler.postDelayed(new LoginRedirectTask(this), Math.max(0, delay));
    }

    final void onUserInfoLoaded(UserInfo2 user) {
        AppState.setUserInfo(user);
        loadContacts();
    }

    /**
     * No reply from the server: start with the user cached at the last login, if any.
     */
    final void onLoginFailed(String msg) {
        offline = true;
        // LoginApi cached the user under its id, which Login saved beside the credentials
        String id = userInfoPrefs.getString("userId", "");
        new LoadUserInfoTask(this).execute("_oauth2_access_token_" + id, id);
    }

    final void loadContacts() {
        if (offline) {
            // the cached friend list stands in for the server's
            ContactDetailsApi.parseContactDetails(null);
            onContactsLoaded(ContactDetailsApi.getContacts());
            return;
        }
        request = new HttpRequest();
        request.get(ContactDetailsApi.getContactDetailsUrl(), ContactDetailsApi.getParams(),
                new GetFriendCallback(this));
    }

    final void onContactsLoaded(List contacts) {
        AppState.setContacts(contacts);
        new CacheLoadTask(this).execute(new Boolean[0]);
    }

    /**
     * Opens the main screen. Also called on the redirect Timer's thread, so the work is moved to
     * the UI thread.
     */
    final void onLoginSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startActivity(mainScreenIntent(Loading.this));
                finish();
            }
        });
    }

    /**
     * The main screen with the update extras taken from the logged-in user.
     */
    static Intent mainScreenIntent(Context context) {
        UserInfo2 user = AppState.getUserInfo();
        Intent intent = new Intent(context, MainScreenActivity.class);
        intent.putExtra("update", user.hasNewVersion);
        intent.putExtra("force_update", Boolean.parseBoolean(user.appEnforceUp));
        intent.putExtra("update_name", user.appLastVersion);
        intent.putExtra("download_url", user.appDownUrl);
        return intent;
    }

    @Override
    public void onBackPressed() {
        exitRequested = true;
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppState.popActivity(this);
        dotsTimer.cancel();
        if (redirectTimer != null) {
            redirectTimer.cancel();
        }
        if (request != null) {
            request.cancel();
        }
        loadingTextView = null;
    }
}
