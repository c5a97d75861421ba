/*
 * Handles the reply to an add-friend request made from PersonalCardActivity. A successful HTTP
 * reply is parsed and reported to the activity as sent or failed; a failed request with code 401
 * hides the loading popup and starts a fresh login instead.
 */
package com.neusoft.ruidao.manager;

import com.neusoft.ruidao.api.user.FriendRequestApi;
import com.neusoft.ruidao.net.RequestCallback;
import com.neusoft.ruidao.util.LogUtil;

/**
 * 加好友请求的回调
 */
class AddFriendCallback extends RequestCallback
{
    final PersonalCardActivity activity;

    AddFriendCallback(PersonalCardActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result)
    {
        // onFriendRequestSent toasts "message sent", onFriendRequestFailed toasts "add friend failed".
        if (FriendRequestApi.parseFriendRequestResponse((String) result))
        {
            activity.onFriendRequestSent();
        }
        else
        {
            activity.onFriendRequestFailed();
        }
    }

    @Override
    public void onFailure(Throwable error, int errorCode, String strMsg)
    {
        LogUtil.logError("AddFriend onFailure strMsg=" + strMsg);
        // A 401 leads to relogin without the failure callback; every other error code reports
        // failure.
        if (errorCode == 401)
        {
            activity.hideLoadingPopup();
            AppState.relogin();
        }
        else
        {
            activity.onFriendRequestFailed();
        }
    }
}
