/*
 * Handles the user lookup started by SearchFriendActivity. A parsed user opens the personal card,
 * along with whether that user is already a contact. A parse failure or a non-401 error shows the
 * empty result, while 401 dismisses loading and triggers relogin.
 */
package com.neusoft.ruidao.ui;

import android.content.Intent;

import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.net.RequestCallback;
import com.neusoft.ruidao.api.user.UserSearchApi;
import com.neusoft.ruidao.util.LogUtil;

class SearchUserCallback extends RequestCallback
{
	final SearchFriendActivity	activity;

	SearchUserCallback(final SearchFriendActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onSuccess(final Object content)
	{
		if (UserSearchApi.parseUserInfo((String) content))
		{
			// When the lookup reports the user's data changed, a portrait_update broadcast goes
			// out before the card opens.
			if (UserSearchApi.isChanged())
			{
				Intent intent = new Intent();
				intent.setAction("portrait_update");
				activity.sendBroadcast(intent);
			}
			activity.openPersonalCard(UserSearchApi.getUserInfo(), UserSearchApi.isInContacts());
		}
		else
		{
			activity.onSearchEmpty();
		}
	}

	@Override
	public void onFailure(final Throwable error, final int statusCode, final String strMsg)
	{
		LogUtil.logError("SearchFriend GetUserInfo onFailure strMsg=" + strMsg);
		if (statusCode == 401)
		{
			activity.dismissLoading();
			AppState.relogin();
		}
		else
		{
			activity.onSearchEmpty();
		}
	}
}
