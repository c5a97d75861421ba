/*
 * Handles the reply after SystemMessageActivity answers a friend request. It keeps the friend's
 * name from construction so the name can be passed to refreshAfterResponse. Status 401 hides the
 * loading view and forces a relogin. Every other failure, and any success body that
 * parseFriendResponse rejects, goes to onRequestFailed.
 */
package com.neusoft.ruidao.manager;

import com.neusoft.ruidao.util.LogUtil;
import com.neusoft.ruidao.net.RequestCallback;
import com.neusoft.ruidao.api.user.FriendResponseApi;

class FriendResponseCallback extends RequestCallback
{
    final SystemMessageActivity activity;
    private final String friendName;

    FriendResponseCallback(SystemMessageActivity paramSystemMessageActivity, String paramString)
    {
        this.activity = paramSystemMessageActivity;
        this.friendName = paramString;
    }

    @Override
    public void onFailure(Throwable paramThrowable, int paramInt, String paramString)
    {
        LogUtil.logError("ResponseFriend onFailure strMsg=" + paramString);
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
        // Only a true parse result counts as success; the body is cast to String before parsing.
        if (FriendResponseApi.parseFriendResponse((String)paramObject))
        {
            this.activity.refreshAfterResponse(this.friendName);
            return;
        }
        this.activity.onRequestFailed();
    }
}
