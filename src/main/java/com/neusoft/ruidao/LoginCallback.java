/*
 * Turns the result of the login request into a Login screen outcome, combining the token given at
 * construction with the response text.
 */
package com.neusoft.ruidao;

import android.util.Log;

import com.neusoft.ruidao.net.RequestCallback;
import com.neusoft.ruidao.api.user.LoginApi;

class LoginCallback extends RequestCallback {
	final Login login;
	private final String token;

	LoginCallback(final Login login, final String token) {
		super();
		this.login = login;
		this.token = token;
	}

	@Override
	public void onSuccess(Object t) {
		Log.i("cn", "t=" + t);
		// LoginApi.login decides success from the response and the token. When it returns false,
		// the reason comes from LoginApi.getErrorMessage; transport failures pass strMsg instead.
		if (LoginApi.login((String) t, token)) {
			login.onLoginSuccess(LoginApi.getCurrentUser());
		} else {
			login.onLoginFailed(LoginApi.getErrorMessage());
		}
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		Log.i("cn", "strMsg=" + strMsg);
		login.onLoginFailed(strMsg);
	}
}
