package com.neusoft.ruidao.makecourse.main;

import android.content.Intent;
import android.view.View;

import com.neusoft.ruidao.makecourse.api.CoursePic;
import com.neusoft.ruidao.makecourse.util.MakeCourseResourceIds;
import com.neusoft.ruidao.makecourse.util.ToastHelper;

import java.io.File;
import java.util.Timer;

/**
 * 
 * @Description 保存按钮监听
 */
class SaveClickListener implements View.OnClickListener {
	final CourseMakeActivity activity;

	SaveClickListener(CourseMakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		// Saving is refused with no pictures, or with under 3000 ms recorded unless an existing
		// course is being edited.
		if (activity.coursePics.size() == 0 || (activity.recordTime < 3000 && !activity.entryMode.equals("course_edit"))) {
			ToastHelper.showResToast(activity, MakeCourseResourceIds.getInstance()
					.getCourseNotCompleteId());
			return;
		}

		// A blank name opens the info editor (request code 200) instead of saving.
		if (activity.courseName == null || activity.courseName.trim().equals("")) {

			Intent intent = new Intent(activity,
					CourseInfoEditActivity.class);
			intent.putExtra("name", "");
			intent.putExtra("abstract",
					activity.courseAbstract);
			activity.startActivityForResult(intent,
					200);
			return;
		}

		// When editing with nothing changed, the screen just closes.
		if (activity.entryMode.equals("course_edit")
				&& !activity.hasChanges) {
			activity.finish();
			return;
		}

		// 编辑和录制的不同
		if (activity.entryMode.equals("course_edit")) {
			// Only in edit mode are the temporary pictures' audio files deleted.
			for (CoursePic pic : activity.tempPics) {
				new File(pic.audioPath).delete();
			}
		}

		// The camera is released before the task is scheduled 2000 ms later, and submitting is set
		// last.
		activity.cameraPreview.releaseCameraQuietly();
		activity.showLoading(MakeCourseResourceIds.getInstance()
				.getMakingCourseMessageId());

		activity.timer = new Timer();
		activity.timer.schedule(new RefreshTimerTask(activity),
				2000L);

		activity.submitting = true;
	}

}
