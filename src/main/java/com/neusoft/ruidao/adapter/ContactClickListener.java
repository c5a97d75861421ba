/*
 * Opens the chat window for the contact in a tapped row. The row's ContactHolder tag supplies the
 * window title and the data URI, and the adapter's context starts the activity.
 */
package com.neusoft.ruidao.adapter;

import android.content.Intent;
import android.view.View;

import com.neusoft.ruidao.contact.IMChatWindowActivity;

class ContactClickListener implements View.OnClickListener {
	final ContactListAdapter adapter;

	ContactClickListener(ContactListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		ContactHolder holder = (ContactHolder) view.getTag();
		Intent intent = new Intent(adapter.context, IMChatWindowActivity.class);
		intent.putExtra("title", holder.contact.dataName);
		intent.setData(holder.contact.getUri());
		adapter.context.startActivity(intent);
	}
}
