/*
 * Writes the owner's conversation map off the UI thread to the file named by the chat message path
 * plus the user id and _conversation, the same file RefreshContactsTask writes.
 */
package com.neusoft.ruidao.ui;

import android.os.AsyncTask;

import com.neusoft.ruidao.filecache.StoragePaths;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.util.AppUtil;

class SaveConversationTask extends AsyncTask<Void, Void, Void> {

	final CommunionMessageView owner;

	SaveConversationTask(CommunionMessageView that) {
		this.owner = that;
	}

	protected Void saveConversations(Void... param) {
		StringBuilder path_key = new StringBuilder(
				String.valueOf(StoragePaths.getChatMessagePath(AppState.getContext())));
		path_key.append(AppState.getUserInfo().userId).append("_")
				.append("conversation");
		// Saves whatever map the owner holds when the task runs, not the map held when the task
		// was created.
		AppUtil.saveObject(owner.conversations, path_key.toString());
		return null;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return saveConversations(params);
	}

}
