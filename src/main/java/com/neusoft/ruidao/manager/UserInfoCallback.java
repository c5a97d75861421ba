/*
 * Request callback that loads a user's details for the personal card. On success it stores the
 * user, works out whether the card is the user's own, and shows the profile. On a parse failure or
 * a non-401 error it shows the retry view with itself as the listener, so a click repeats the
 * request with the same uid. A 401 error sends the app to relogin and closes the card.
 */
package com.neusoft.ruidao.manager;

import android.content.Intent;
import android.view.View;

import com.neusoft.ruidao.api.user.UserSearchApi;
import com.neusoft.ruidao.net.RequestCallback;
import com.neusoft.ruidao.util.LogUtil;

/**
 * 名片页面按用户id读取用户信息的回调；失败时显示“重试”，点击重试（本类也是它的监听器）重新读取
 */
class UserInfoCallback extends RequestCallback implements View.OnClickListener
{
    final PersonalCardActivity activity;
    /**
     * Kept so a retry asks for the same user as the first request.
     */
    private final String uid;

    UserInfoCallback(PersonalCardActivity activity, String uid)
    {
        this.activity = activity;
        this.uid = uid;
    }

    @Override
    public void onSuccess(Object result)
    {
        // 解析查询到的用户信息
        if (UserSearchApi.parseUserInfo((String) result))
        {
            // 如果用户信息有更新，则发广播通知
            if (UserSearchApi.isChanged())
            {
                Intent intent = new Intent();
                intent.setAction("portrait_update");
                activity.sendBroadcast(intent);
            }
            // userInfo is stored before isSelf is computed and before showProfile runs, since the
            // next line reads it.
            activity.userInfo = UserSearchApi.getUserInfo();
            // Ids are compared with equals, so the card counts as the user's own only when its id
            // matches the logged-in user's.
            activity.isSelf = activity.userInfo.userId.equals(AppState.getUserInfo().userId);
            activity.showProfile(UserSearchApi.isInContacts());
            // showProfile does nothing once the activity is gone, so the button may not exist.
            if (activity.actionButton != null)
            {
                // Another user's card offers send-message or add-friend; the own card does not.
                activity.actionButton.setVisibility(activity.isSelf ? View.GONE : View.VISIBLE);
            }
        }
        else if (activity.loadingLayout != null)
        {
            activity.loadingLayout.showRetry(this);
        }
    }

    @Override
    public void onFailure(Throwable error, int errorCode, String strMsg)
    {
        LogUtil.logError("PersonalCard GetUserInfo onFailure strMsg=" + strMsg);
        // An HTTP 401 means the session was refused. Retrying cannot help, so the card closes
        // instead.
        if (errorCode == 401)
        {
            AppState.relogin();
            activity.finish();
        }
        else if (activity.loadingLayout != null)
        {
            activity.loadingLayout.showRetry(this);
        }
    }

    /**
     * “重试”被点击：重新读取用户信息
     */
    @Override
    public void onClick(View v)
    {
        // The loading state is shown before the new request, so the retry view does not linger
        // while the request runs.
        activity.loadingLayout.showLoading();
        activity.requestUserInfo(uid);
    }
}
