/*
 * Writes the in-memory notice list to the system message file on a background thread, after
 * SystemMessageClickListener has marked every notice read. The task returns nothing.
 */
package com.neusoft.ruidao.adapter;

import android.os.AsyncTask;

import com.neusoft.ruidao.filecache.StoragePaths;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.util.AppUtil;

class MarkMessagesReadTask extends AsyncTask<Void, Void, Void> {
	final ContactListAdapter adapter;

	MarkMessagesReadTask(ContactListAdapter adapter) {
		this.adapter = adapter;

	}

	@Override
	protected Void doInBackground(Void[] params) {
		AppUtil.saveObject(AppState.getNoticeList(),
				StoragePaths.getSystemMessagePath(AppState.getContext()));
		return null;
	}

}
