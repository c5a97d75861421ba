/*
 * Handles the server reply to a contact removal posted by DeletePopupView.removeFriend and keeps
 * the contact id and label for the success path. A parsed success calls
 * FriendListView.onFriendRemoved. A parse failure or a non-401 error calls onRemoveFailed, and a
 * 401 hides the popups and relogs in.
 */
package com.neusoft.ruidao.ui;

import com.neusoft.ruidao.util.LogUtil;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.net.RequestCallback;
import com.neusoft.ruidao.api.user.RemoveContactApi;

import org.apache.http.HttpStatus;

class RemoveFriendCallback extends RequestCallback {
	
	final DeletePopupView deletePopup;
	private final String contactId;
	private final String contactJid;

	RemoveFriendCallback(final DeletePopupView deletePopup, final String userId, final String userJid) {
		this.deletePopup = deletePopup;
		contactId = userId;
		contactJid = userJid;
	}
	
	@Override
	public void onSuccess(final Object obj) {
		String response = (String)obj;
		
		if (RemoveContactApi.parseRemoveResponse(response)) {
			deletePopup.friendView.onFriendRemoved(contactId, contactJid);
		} else {
			deletePopup.friendView.onRemoveFailed();
		}
	}
	
	@Override
	public void onFailure(final Throwable error, final int errorNo, final String strMsg) {
		LogUtil.logError("RemoveFriend onFailure strMsg=" + strMsg);
		
		if (errorNo == HttpStatus.SC_UNAUTHORIZED) {
			// Popups are closed before the relogin, which also stops the waiting dialog's timer.
			deletePopup.friendView.dismissAllPopups();
			AppState.relogin();
		} else {
			deletePopup.friendView.onRemoveFailed();
		}
	}
}
