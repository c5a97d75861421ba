/*
 * Background task that writes a contact list to the friend path from StoragePaths, the same file
 * that ContactDetailsApi reads back as its cache.
 */
package com.neusoft.ruidao.api.user;

import android.os.AsyncTask;

import java.util.List;

import com.neusoft.ruidao.filecache.StoragePaths;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.util.AppUtil;

class ContactSaveTask extends AsyncTask<List, Void, Void>{
	
	@Override
	protected Void doInBackground(List... params) {
		AppUtil.saveObject(params[0], StoragePaths.getFriendPath(AppState.getContext()));
		
		return null;
	}
	
}
