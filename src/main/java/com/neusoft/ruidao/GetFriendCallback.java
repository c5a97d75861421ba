/*
 * Receives the contact list for the Loading screen. A successful reply is parsed and the contacts
 * are handed to onContactsLoaded; a failure logs the error and calls loadContacts again.
 */
package com.neusoft.ruidao;

import com.neusoft.ruidao.api.user.ContactDetailsApi;
import com.neusoft.ruidao.net.RequestCallback;
import com.neusoft.ruidao.util.LogUtil;

class GetFriendCallback extends RequestCallback {
    final Loading activity;
    GetFriendCallback(Loading activity) {
        this.activity = activity;
    }
    @Override
    public void onSuccess(Object response) {
        ContactDetailsApi.parseContactDetails((String) response);
        activity.onContactsLoaded(ContactDetailsApi.getContacts());
    }
    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        LogUtil.logError("GetFriend onFailure strMsg=" + strMsg);
        activity.loadContacts();
    }
}
