/*
 * Handles the reply to StudyFragment's recommended-course request. A parsed reply replaces the
 * fragment's recommend list, which is either shown or, when empty, has its stored file deleted,
 * and CacheListTask runs in both cases. A parse failure or a non-401 error falls back to the
 * stored list; 401 triggers relogin.
 */
package com.neusoft.ruidao.ui;

import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.net.RequestCallback;
import com.neusoft.ruidao.api.user.RecommendResourceApi;
import com.neusoft.ruidao.util.LogUtil;


class RecommendCallback extends RequestCallback
{
	final StudyFragment	fragment;

	RecommendCallback(final StudyFragment studyFragment)
	{
		this.fragment = studyFragment;
	}

	@Override
	public void onSuccess(final Object content)
	{
		String strMsg = (String) content;
		if (RecommendResourceApi.parseRecommendResponse(strMsg))
		{
			fragment.recommendCourses = RecommendResourceApi.getRecommendedResources();
			// With an empty result showRecommend is skipped, so recommendLoaded stays false and
			// onResume will request again.
			if (fragment.recommendCourses.size() == 0)
				fragment.deleteRecommendCache();
			else
				fragment.showRecommend();
			CacheListTask task = new CacheListTask(fragment);
			task.execute();
		}
		else
		{
			LogUtil.logWarning("RequestRecommendCourse description=" + RecommendResourceApi.getErrorMessage());
			fragment.loadLocalRecommend();
		}
	}

	@Override
	public void onFailure(final Throwable error, final int statusCode, final String strMsg)
	{
		LogUtil.logError("RequestRecommendCourse onFailure strMsg=" + strMsg);
		if (statusCode == 401)
		{
			AppState.relogin();
		}
		else
		{
			fragment.loadLocalRecommend();
		}
	}
}
