/*
 * Background task, started from CommunionMessageView.onResume, that fills in names for
 * conversations whose name still equals their id by looking them up in AppState's contacts. If any
 * name changed, it stores the map back in AppState and saves it to the user's conversation file.
 * On the UI thread it then reloads the view from AppState, unless the view has been released.
 */
package com.neusoft.ruidao.ui;

import android.os.AsyncTask;

import com.dr.project.IM.service.Contact;
import com.neusoft.ruidao.filecache.StoragePaths;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.util.AppUtil;

import java.util.Collection;

class RefreshContactsTask extends AsyncTask<Void, Void, Void> {

	final CommunionMessageView owner;

	RefreshContactsTask(CommunionMessageView that) {
		this.owner = that;
	}

	/** 在消息中找不到用户名的联系人在联系列表中查找 */
	protected Void refreshContacts(Void... param) {
		boolean dirty = false;
		Collection<Contact> contacts = owner.conversations.values();
		for (Contact cs : contacts) {
			// A name equal to the id, e.g. name "u1" with id "u1", counts as unknown; only
			// contacts that are found mark the map dirty.
			if (cs.name.equals(cs.getId())) {
				Contact contact = AppState.getContact(cs.getId());
				if (contact != null) {
					cs.name = contact.name;
					dirty = true;
				}
			}
		}
		if (dirty) {
			AppState.setContactsById(owner.conversations);

			// The path is the chat message directory followed by the userId and _conversation, the
			// same file that SaveConversationTask writes.
			StringBuilder path_key = new StringBuilder(
					String.valueOf(StoragePaths.getChatMessagePath(AppState.getContext())));
			path_key.append(AppState.getUserInfo().userId).append("_")
					.append("conversation");
			AppUtil.saveObject(owner.conversations, path_key.toString());
		}
		return null;
	}

	protected void applyResult(Void result) {
		super.onPostExecute(result);
		if (owner.messageAdapter != null) {
			owner.updateConversations(AppState.getContactsById());
		}
	}

	@Override
	protected Void doInBackground(Void... params) {
		return refreshContacts(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		applyResult(result);
	}

}
