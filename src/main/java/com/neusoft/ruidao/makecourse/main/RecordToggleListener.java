/*
 * Pauses or resumes the activity's recorder on each click and swaps the camera button icon to
 * match, but only once at least one course picture exists. It expects recorder to be non-null
 * whenever coursePics is non-empty.
 */
package com.neusoft.ruidao.makecourse.main;

import android.view.View;

import com.neusoft.ruidao.makecourse.util.MakeCourseResourceIds;

/**
 * 录音model切换事件类
 */
class RecordToggleListener implements View.OnClickListener {
	final CourseMakeActivity activity;

	RecordToggleListener(CourseMakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 视频至少有一个片段(图片)
		if (activity.coursePics.size() > 0) {
			// recording, pause that.
			if (activity.recorder.isRecording()) {
				activity.pauseRecording();
				activity.cameraButton.setBackgroundResource(MakeCourseResourceIds.getInstance()
						.getBottomToolCameraRecordingIconId());
			} else {
				activity.resumeRecording();
				activity.cameraButton.setBackgroundResource(MakeCourseResourceIds.getInstance()
						.getBottomToolCameraIconId());
			}
		}
	}

}
