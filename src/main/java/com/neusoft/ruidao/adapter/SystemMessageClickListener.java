/*
 * Opens the system messages. All notices are first marked read and then saved in the background, a
 * system_message_update broadcast is sent, and SystemMessageActivity starts.
 */
package com.neusoft.ruidao.adapter;

import android.content.Intent;
import android.view.View;

import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.manager.SystemMessageActivity;


class SystemMessageClickListener implements View.OnClickListener {
	final ContactListAdapter adapter;

	SystemMessageClickListener(ContactListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		// Marking comes before the task runs, so the list it saves already carries the read flags.
		AppState.markAllNoticesRead();
		MarkMessagesReadTask markReadTask = new MarkMessagesReadTask(adapter);
		markReadTask.execute(new Void[0]);
		Intent intent = new Intent();
		intent.setAction("system_message_update");
		adapter.context.sendBroadcast(intent);
		Intent intent2 = new Intent(adapter.context,
				SystemMessageActivity.class);
		adapter.context.startActivity(intent2);
	}

}
