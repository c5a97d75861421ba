/*
 * Handles the save click in four steps. It first rejects an incomplete course, then asks for a
 * name through CourseInfoEditActivity (request code 200). An unchanged edit just closes the
 * activity. Otherwise it starts saving: it releases the camera, shows a wait prompt, and schedules
 * RefreshTimerTask to run 2000 ms later.
 */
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

		// Outside edit mode, recordElapsed must reach 3000; e.g. 2500 shows the incomplete-course
		// toast. In edit mode only the picture count matters.
		if (activity.coursePics.size() == 0 || (activity.recordElapsed < 3000 && !activity.mode.equals(CourseMakeActivity.TOOLS_MODE_EDIT))) {
			ToastHelper.showResToast(activity, MakeCourseResourceIds.getInstance()
					.getCourseNotCompleteId());
			return;
		}

		if (activity.courseName == null || activity.courseName.trim().equals("")) {

			Intent intent = new Intent(activity,
					CourseInfoEditActivity.class);
			intent.putExtra("name", "");
			intent.putExtra("abstract",
					activity.courseDesc);
			activity.startActivityForResult(intent,
					200);
			return;
		}

		if (activity.mode.equals(CourseMakeActivity.TOOLS_MODE_EDIT)
				&& !activity.infoChanged) {
			activity.finish();
			return;
		}

		// 编辑和录制的不同
		if (activity.mode.equals(CourseMakeActivity.TOOLS_MODE_EDIT)) {
			// In edit mode, audio files of pictures removed during editing are deleted before
			// saving.
			for (CoursePic pic : activity.deletedPics) {
				new File(pic.getAudio().path).delete();
			}
		}

		// The camera is released before the wait prompt and the delayed save task.
		activity.cameraPreview.releaseCameraQuietly();
		activity.showWaitPrompt(MakeCourseResourceIds.getInstance()
				.getMakingCourseMessageId());

		// A one-shot task that runs once after 2000 ms.
		activity.promptTimer = new Timer();
		activity.promptTimer.schedule(new RefreshTimerTask(activity),
				2000L);

		activity.courseSaved = true;
	}

}
