package com.neusoft.ruidao.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.neusoft.ruidao.filecache.StoragePaths;

/**
 * 分享: opens the WeChat share screen with the course title, abstract, address and a small copy of
 * the cover.
 */
class CourseShareClickListener implements View.OnClickListener {

	final CourseDetailActivity activity;

	CourseShareClickListener(CourseDetailActivity that) {
		this.activity = that;
	}

	@Override
	public void onClick(View v) {
		// Nothing to share until the course details have arrived.
		if (activity.courseEntity == null) {
			return;
		}
		Bitmap cover = null;
		Drawable drawable = activity.coverImage.getDrawable();
		if (drawable instanceof BitmapDrawable) {
			// WeChat takes a small thumbnail only.
			cover = Bitmap.createScaledBitmap(((BitmapDrawable) drawable).getBitmap(), 100, 100, true);
		}
		Intent intent = new Intent(activity, WXEntryActivity.class);
		intent.putExtra("title", activity.courseEntity.title);
		intent.putExtra("description", activity.courseEntity.description);
		intent.putExtra("url", StoragePaths.getRssBaseUrl() + "/resource" + "/" + activity.courseId);
		intent.putExtra("thumbData", activity.compressBitmap(cover));
		activity.startActivity(intent);
	}
}
