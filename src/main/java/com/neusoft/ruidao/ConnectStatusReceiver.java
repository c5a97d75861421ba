/*
 * Receives the connection-result broadcast and either completes or fails the Login screen's login.
 */
package com.neusoft.ruidao;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.neusoft.ruidao.manager.AppState;

class ConnectStatusReceiver extends BroadcastReceiver {
	final Login login;

	ConnectStatusReceiver(final Login login) {
		super();
		this.login = login;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// 保存成功登陆状态
		boolean result = intent.getBooleanExtra("status", false);
		// On success it stores auto_login as true, applies the message_wran and wifi_download
		// settings to AppState using their defaults, then calls onLoggedIn. A missing status extra
		// counts as failure.
		if (result) {
			login.settingsPrefs.edit().putBoolean("auto_login", true).commit();
			AppState.setEnabled(login.settingsPrefs.getBoolean("message_wran",
					true));
			AppState.setGuestMode(login.settingsPrefs.getBoolean("wifi_download",
					false));
			login.onLoggedIn();
		} else {
			login.onLoginFailed("IM Server connect error");
		}
	}
}
