/*
 * Opens the course message list from the contact list's context whenever the bound view is
 * clicked. The clicked view itself isn't read, so no tag is needed.
 */
package com.neusoft.ruidao.adapter;

import android.content.Intent;
import android.view.View;

import com.neusoft.ruidao.manager.CourseMessageListActivity;

class CourseMessageClickListener implements View.OnClickListener {
	final ContactListAdapter adapter;

	CourseMessageClickListener(ContactListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(adapter.context,
				CourseMessageListActivity.class);
		adapter.context.startActivity(intent);
	}
}
