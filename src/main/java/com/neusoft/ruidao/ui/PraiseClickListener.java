/*
 * Praise button handler: only a course with status 2 may be praised, and any other status gets a
 * toast. For a status-2 course it shows the waiting indicator and posts the favorite count
 * request, and PraiseCallback handles the reply.
 */
package com.neusoft.ruidao.ui;

import android.view.View;

import com.neusoft.ruidao.R;
import com.neusoft.ruidao.filecache.ToastUtil;
import com.neusoft.ruidao.net.HttpRequest;
import com.neusoft.ruidao.api.user.FavoriteCountApi;

/** 赞 */
class PraiseClickListener implements View.OnClickListener {

	final CourseDetailActivity activity;

	PraiseClickListener(CourseDetailActivity that) {
		this.activity = that;
	}

	@Override
	public void onClick(View v) {
		if (activity.courseEntity.status != 2) {
			ToastUtil.showResToast(activity,
					R.string.course_need_be_done_before_praise);
			return;
		}
		activity.showWaiting();
		new HttpRequest().post(FavoriteCountApi.getFavoriteCountUrl(),
			FavoriteCountApi.createFavoriteCountParams(activity.courseId),
			new PraiseCallback(this));
	}

}
