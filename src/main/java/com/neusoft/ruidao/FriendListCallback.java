/*
 * Handles the contact-list request for Login. On success it parses the response text and passes
 * the contacts to onContactsLoaded; on failure it logs the message and calls loadContactsList.
 */
package com.neusoft.ruidao;

import com.neusoft.ruidao.net.RequestCallback;
import com.neusoft.ruidao.api.user.ContactDetailsApi;
import com.neusoft.ruidao.util.LogUtil;

class FriendListCallback extends RequestCallback {
	final Login login;

	FriendListCallback(final Login login) {
		super();
		this.login = login;
	}

	@Override
	public void onSuccess(Object t) {
		// Parsing must come first, because getContacts reads what parseContactDetails stored.
		ContactDetailsApi.parseContactDetails((String) t);
		login.onContactsLoaded(ContactDetailsApi.getContacts());
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		LogUtil.logError("GetFriend onFailure strMsg=" + strMsg);
		login.loadContactsList();
	}
}
