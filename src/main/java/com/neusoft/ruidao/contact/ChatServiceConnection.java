/*
 * Connects the chat activity to the IM service once the service is bound. With a session manager,
 * it registers the activity's listeners and opens the current contact's chat. Without one, it
 * unbinds and fills the list from the saved history file instead. On disconnect, it drops the
 * proxy and removes the listeners. All state it touches lives in fields of the activity.
 */
package com.neusoft.ruidao.contact;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import org.jivesoftware.smack.util.StringUtils;

import com.dr.project.IM.service.aidl.FileDownloader;
import com.neusoft.ruidao.filecache.StoragePaths;
import com.neusoft.ruidao.manager.AppState;

import java.io.File;
import java.util.List;

final class ChatServiceConnection implements ServiceConnection {
	final IMChatWindowActivity activity;

	public ChatServiceConnection(IMChatWindowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		// Set first, because every later step here calls through this proxy.
		this.activity.serviceProxy = FileDownloader.asInterface(service);
		try {
			this.activity.subscription = this.activity.serviceProxy
					.getSubscription();

			if (this.activity.subscription != null) {
				this.activity.subscription
						.addListener(this.activity.serviceCallback);
			}
			this.activity.sessionManager = this.activity.serviceProxy
					.getSessionManager();

			if (this.activity.sessionManager != null) {
				this.activity.sessionManager
						.registerEventListener(this.activity.statusListener);
				// Runs only after the status listener is registered.
				this.activity.switchContact(this.activity.contact);
			} else {
				// Fallback path: the list is filled from the stored history file rather than the
				// live session.
				this.activity
						.unbindService(this.activity.serviceConnection);
				this.activity.serviceBound = false;

				String path = StoragePaths
						.getChatMessagePath(AppState.getContext());
				// The file name is the bare address of the contact's parent path, inside the chat
				// message directory.
				String fileName = StringUtils.parseBareAddress(this.activity
						.parentPath(this.activity.contact.getJid()));
				File chatMsgFile = new File(path, fileName);
				List<ChatItem> items = this.activity
						.buildItems(this.activity.readHistory(chatMsgFile));
				// Appends to what is already in the list, then tells the adapter to redraw.
				this.activity.messages.addAll(items);
				this.activity.adapter.notifyDataSetChanged();
			}
		} catch (RemoteException e) {
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName className) {
		this.activity.serviceProxy = null;
		try {
			this.activity.subscription
					.removeListener(this.activity.serviceCallback);
			this.activity.sessionManager
					.unregisterEventListener(this.activity.statusListener);
		} catch (RemoteException e) {
		}
	}
}
