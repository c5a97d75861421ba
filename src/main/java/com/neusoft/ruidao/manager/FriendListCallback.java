/*
 * Handles the friend-list request made by SystemMessageActivity. A success body is parsed into
 * ContactDetailsApi and the parsed contacts go to updateFriendList. A failure is logged; status
 * 401 then hides the loading view and forces a relogin, and any other status goes to
 * onRequestFailed.
 */
package com.neusoft.ruidao.manager;

import com.neusoft.ruidao.util.LogUtil;
import com.neusoft.ruidao.net.RequestCallback;
import com.neusoft.ruidao.api.user.ContactDetailsApi;

class FriendListCallback extends RequestCallback
{
    final SystemMessageActivity activity;

    FriendListCallback(SystemMessageActivity paramSystemMessageActivity)
    {
        this.activity = paramSystemMessageActivity;
    }

    @Override
    public void onFailure(Throwable paramThrowable, int paramInt, String paramString)
    {
        LogUtil.logError("SystemMessageActivity GetFriend onFailure strMsg=" + paramString);
        if (paramInt == 401)
        {
            this.activity.hideLoading();
            AppState.relogin();
        }
        else
        {
            this.activity.onRequestFailed();
        }
    }

    @Override
    public void onSuccess(Object paramObject)
    {
        // parseContactDetails must run first, because getContacts reads what it stored.
        ContactDetailsApi.parseContactDetails((String)paramObject);
        this.activity.updateFriendList(ContactDetailsApi.getContacts());
    }
}
