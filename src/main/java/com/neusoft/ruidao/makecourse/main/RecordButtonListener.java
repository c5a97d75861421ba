package com.neusoft.ruidao.makecourse.main;

import android.view.View;

import com.neusoft.ruidao.makecourse.api.MethodCallInfo;
import com.neusoft.ruidao.makecourse.util.MakeCourseResourceIds;
import com.neusoft.ruidao.makecourse.util.ToastHelper;

import java.io.File;

/**
 * 录音事件监听类
 */
class RecordButtonListener implements View.OnClickListener {
	final CourseMakeActivity activity;

	RecordButtonListener(CourseMakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.hasSdcard) {
			ToastHelper.showTextToast(activity, "No sdcard found!");
			return;
		}

		if (activity.entryMode.equals("course_create_from_camera")) {
			
			// Camera mode: each tap ends the current audio segment and takes a picture.
			activity.recordButton.setEnabled(false);
			activity.zoomBar.reset();

			// Audio and picture names are sessionId followed by the current millisecond time, and
			// audioMap links each picture to the audio recorded with it.
			String newFileName = activity.sessionId + ""
					+ System.currentTimeMillis() + ".mp3";
			// 暂停
			if (activity.recordTimer != null) {
				activity.recordTimer.cancel();
			}

			// 录制模式
			if (activity.recorder == null) {
				// With no recorder, recording starts directly. A started recorder is stopped, with
				// the new file name passed along in MethodCallInfo.
				activity.resumeRecordingCallback(newFileName);
			} else if (activity.recorder.isStarted()) {
				activity.recorder.stop(new MethodCallInfo(true, newFileName));
				activity.recorder = null;
			}

			activity.pauseIcon.setVisibility(View.VISIBLE);
			activity.pauseIcon.setBackgroundResource(MakeCourseResourceIds
					.getInstance().getMakeCoursePauseIconId());

			activity.recordButton.setBackgroundResource(MakeCourseResourceIds
					.getInstance().getBottomToolCameraRecordingIconId());
			activity.currentPicName = String.format(activity.sessionId
					+ "%d" + ".jpg", System.currentTimeMillis());

			activity.audioMap.put(activity.currentPicName, newFileName);
			// Picture rotation is set before takePicture so the JPEG matches the current
			// orientation.
			activity.cameraPreview.getPicAngle();
			activity.cameraPreview.takePicture(activity.shutterListener,
					activity.rawListener, activity.jpegListener);
			activity.hasChanges = true;

		} else {

			// 如果录音还没停止
			if (activity.recorder != null && activity.recorder.isStarted()) {
				activity.recorder.stop(null);
				activity.displayRecordButtonForStatus(false);

			} else {

				// 暂停
				if (activity.recordTimer != null) {
					activity.recordTimer.cancel();
				}
				activity.recordTime = 0;
				activity.lastSegmentTime = 0;
				activity.showRecordBar(false);
				
				String newFileName = activity.sessionId + ""
						+ System.currentTimeMillis() + ".mp3";
				activity.recordButton.setBackgroundResource(MakeCourseResourceIds
						.getInstance().getRecordingIconId());
				int index = activity.selector.getSelectedIndex();
				// A picture without audio gets a new name, retried until no file by that name
				// exists. A picture with audio is recorded again into its mapped file after the
				// old file is deleted.
				if (!activity.coursePics.get(index).hasAudio) {

					// get new recorder file name
					while (true) {
						File file = new File(newFileName);
						if (file.exists()) {
							newFileName = activity.sessionId + ""
									+ System.currentTimeMillis() + ".mp3";
						} else {
							break;
						}
					}

					activity.startRecording(newFileName);
					activity.audioMap
							.put(activity.coursePics.get(
									activity.selector.getSelectedIndex()).audioPath,
									newFileName);

				} else {

					// has audio path, selector has selected index.
					String file = activity.audioMap.get(activity.coursePics
							.get(activity.selector.getSelectedIndex()).audioPath);
					if (new File(file).exists()) {
						new File(file).delete();
					}
					activity.startRecording(file);

				}

			}
		}
	}

}
