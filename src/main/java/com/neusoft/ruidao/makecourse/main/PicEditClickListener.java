package com.neusoft.ruidao.makecourse.main;

import android.view.View;

import com.neusoft.ruidao.makecourse.api.CoursePic;
import com.neusoft.ruidao.makecourse.util.MakeCourseResourceIds;

class PicEditClickListener implements View.OnClickListener {
	
	final CourseMakeActivity activity;
	
	PicEditClickListener(final CourseMakeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View v) {
		if (activity.picEditMode == false) {
			activity.startPicEdit();
		} else {
			CourseMakeActivity.setSavingImage(activity, MakeCourseResourceIds.getInstance().getSavingStylePicId());
			activity.stopPicEdit();
			final int currentPage = activity.pageView.getCurrentPage();
			final CoursePic simg = (CoursePic) activity.pages.get(currentPage);
			CourseMakeActivity.savePicture(activity, simg.path, String.valueOf(currentPage));
		}
	}
}
