/*
 * Opens RegisterActivity when clicked, using an explicit intent started from the Login activity.
 */
package com.neusoft.ruidao;

import android.content.Intent;
import android.view.View;

class RegisterClickListener2 implements View.OnClickListener
{
	final Login login;

	RegisterClickListener2(final Login login)
	{
		this.login = login;
	}

	public void onClick(View v)
	{
		Intent intent = new Intent(login.getApplicationContext(), RegisterActivity.class);
		login.startActivity(intent);
	}
}
