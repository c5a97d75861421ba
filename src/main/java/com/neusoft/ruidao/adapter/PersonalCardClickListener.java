/*
 * Opens the personal card of the user who sent a friend request. The clicked name view's tag holds
 * that user's id, set by SystemMessageAdapter, and it is passed on as userID.
 */
package com.neusoft.ruidao.adapter;

import android.content.Intent;
import android.view.View;

import com.neusoft.ruidao.manager.PersonalCardActivity;

class PersonalCardClickListener implements View.OnClickListener {
	final SystemMessageAdapter adapter;

	PersonalCardClickListener(SystemMessageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(adapter.activity,
				PersonalCardActivity.class);
		intent.putExtra("userID", (String) view.getTag());
		adapter.activity.startActivity(intent);
	}

}
