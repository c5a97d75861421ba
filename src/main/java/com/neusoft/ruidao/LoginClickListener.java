/*
 * Validates the login form on click. If the user name or password field is empty it shows the
 * need_user_info toast; otherwise it calls login.login(). Whitespace-only input counts as filled.
 */
package com.neusoft.ruidao;

import android.view.View;

import com.neusoft.ruidao.filecache.ToastUtil;

class LoginClickListener implements View.OnClickListener
{
	final Login login;

	LoginClickListener(final Login login)
	{
		this.login = login;
	}

	public void onClick(View v)
	{
		if (login.userNameEdit.getText().toString().equals("")
				|| login.passwordEdit.getText().toString().equals("")){
			ToastUtil.showResToast(login.getApplicationContext(),
					R.string.need_user_info);
		} else{
			login.login();
		}
	}
}
