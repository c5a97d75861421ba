/*
 * Accepts a friend request: the clicked view's tag holds the notice id, which is passed to the
 * system message activity.
 */
package com.neusoft.ruidao.adapter;

import android.view.View;

class FriendApplyClickListener implements View.OnClickListener {
	final SystemMessageAdapter adapter;

	FriendApplyClickListener(SystemMessageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		adapter.activity.accept((String) view.getTag());
	}

}
