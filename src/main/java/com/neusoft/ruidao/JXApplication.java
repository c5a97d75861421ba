package com.neusoft.ruidao;

import android.app.Application;
import android.content.Context;

import com.neusoft.ruidao.filecache.NetworkMonitor;
import com.neusoft.ruidao.manager.AppState;

/**
 * Application class: keeps the application context for code without one (worker threads), gives
 * AppState its first context and starts watching connectivity before any screen runs.
 */
public class JXApplication extends Application {

	private static Context appContext;

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
		AppState.setContext(appContext);
		NetworkMonitor.initialize(appContext);
	}

	public static Context getAppContext() {
		return appContext;
	}
}
