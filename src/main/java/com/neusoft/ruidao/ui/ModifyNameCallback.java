package com.neusoft.ruidao.ui;

import com.neusoft.ruidao.filecache.BackgroundStringTask;
import com.neusoft.ruidao.filecache.StoragePaths;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.model.UserInfo2;
import com.neusoft.ruidao.net.RequestCallback;
import com.neusoft.ruidao.api.user.DisplayNameApi;
import com.neusoft.ruidao.util.LogUtil;

/**
 * Handles the rename response. On success the new name goes to AppState and the cached login
 * file (the stored login id in preferences stays as it is), and only then is the activity told.
 */
class ModifyNameCallback extends RequestCallback
{
	final PersonalCardModifyNameActivity	activity;
	private final String					newName;

	ModifyNameCallback(final PersonalCardModifyNameActivity activity, final String name)
	{
		this.activity = activity;
		newName = name;
	}

	@Override
	public void onSuccess(final Object content)
	{
		if (DisplayNameApi.parseUpdateResult((String) content))
		{
			// 修改成功，记录姓名
			UserInfo2 info = AppState.getUserInfo();
			info.name = newName;
			// 设置并保存登录信息
			AppState.setUserInfo(info);
			// The replace applies only to the literal, so the path is cacheDir +
			// "_oauth2_access_token"; "_" + userId is appended when the task runs.
			String accessTokenFile = StoragePaths.getCacheDocDir(AppState.getContext()) + "/oauth2/access_token".replace("/", "_");
			BackgroundStringTask task = new BackgroundStringTask(info);
			task.execute(accessTokenFile + "_" + info.userId);
			// 通知上层调整UI
			activity.onModifySuccess(newName);
		}
		else
		{
			activity.onModifyFailed();
		}
	}

	@Override
	public void onFailure(final Throwable error, final int statusCode, final String strMsg)
	{
		LogUtil.logError("ModifyName onFailure strMsg=" + strMsg);
		// A 401 hides the loading view and starts a new login; onModifyFailed is not called.
		if (statusCode == 401)
		{
			activity.dismissLoading();
			AppState.relogin();
		}
		else
		{
			activity.onModifyFailed();
		}
	}
}
