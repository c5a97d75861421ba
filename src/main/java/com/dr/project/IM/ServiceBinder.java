package com.dr.project.IM;

import android.os.IBinder;

import com.dr.project.IM.service.IMServiceStub;
import com.dr.project.IM.service.aidl.ChatManager;
import com.dr.project.IM.service.aidl.ContactSubscription;
import com.dr.project.IM.service.aidl.FileDownloader;

/**
 * The binder of IMService. The session manager is null until the service is logged in.
 */
class ServiceBinder extends FileDownloader {
	private final IMService service;

	ServiceBinder(IMService service) {
		this.service = service;
	}

	@Override
	public ContactSubscription getSubscription() {
		return service.subscription;
	}

	@Override
	public ChatManager getSessionManager() {
		return service.connection != null ? service.chatManager : null;
	}

	@Override
	public IBinder getService() {
		return service.connection;
	}
}
