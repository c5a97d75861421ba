/*
 * Ends a user search started by searchFriend. A parsed result opens the personal card, after
 * broadcasting portrait_update if the user info changed, and an unparsable result shows the
 * empty-search toast. On failure, a 401 closes the loading view and forces a new login, while
 * other errors show the empty-search toast.
 */
package com.neusoft.ruidao.ui;

import android.content.Intent;

import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.net.RequestCallback;
import com.neusoft.ruidao.api.user.UserSearchApi;
import com.neusoft.ruidao.util.LogUtil;

class UserInfoCallback extends RequestCallback
{
    final CourseDetailCourseFragment fragment;

    UserInfoCallback(CourseDetailCourseFragment courseDetailCourseFragment)
    {
        fragment = courseDetailCourseFragment;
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
                fragment.getActivity().sendBroadcast(intent);
            }
            // 打开个人名片
            fragment.openPersonalCard(UserSearchApi.getUserInfo(), UserSearchApi.isInContacts());
        }
        else
        {
            // showSearchEmpty also closes the loading view, so each branch here ends the popup.
            fragment.showSearchEmpty();
        }
    }

    @Override
    public void onFailure(Throwable error, int errorCode, String strMsg)
    {
        LogUtil.logError("SearchFriend GetUserInfo onFailure strMsg=" + strMsg);
        if (errorCode == 401)
        {
            fragment.dismissLoading();
            AppState.relogin();
        }
        else
        {
            fragment.showSearchEmpty();
        }
    }

}
