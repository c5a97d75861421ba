/*
 * Friend-list callback for SystemMessageManager. A success body is parsed by ContactDetailsApi and
 * its contacts go to updateFriendList. A failure is logged; status 401 then forces a relogin, and
 * any other status returns the manager to onIdle.
 */
package com.neusoft.ruidao.manager;

import com.neusoft.ruidao.util.LogUtil;
import com.neusoft.ruidao.net.RequestCallback;
import com.neusoft.ruidao.api.user.ContactDetailsApi;

class SystemMessageManagerCallback extends RequestCallback
{
    final SystemMessageManager manager;

    SystemMessageManagerCallback(SystemMessageManager paramSystemMessageManager)
    {
        this.manager = paramSystemMessageManager;
    }

    @Override
    public void onFailure(Throwable paramThrowable, int paramInt, String paramString)
    {
        LogUtil.logError("SystemMessageManager GetFriend onFailure strMsg=" + paramString);
        if (paramInt == 401)
            AppState.relogin();
        else
            this.manager.onIdle();
    }

    @Override
    public void onSuccess(Object paramObject)
    {
        ContactDetailsApi.parseContactDetails((String)paramObject);
        this.manager.updateFriendList(ContactDetailsApi.getContacts());
    }
}
