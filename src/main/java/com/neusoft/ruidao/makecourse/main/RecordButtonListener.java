/*
 * Handles record button clicks, but only when the user directory exists. In camera-create mode
 * each click names a new mp3 and jpg from the current time, starts recording or stops the running
 * recorder (passing the new name on), and takes a picture. audioKeyByPic links that picture to the
 * audio name. In other modes a click stops a running recorder, or else records audio for the
 * selected picture. That recording reuses the picture's existing audio path or takes a fresh,
 * unused name.
 */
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
		if (!activity.hasUserDir) {
			ToastHelper.showTextToast(activity, "No sdcard found!");
			return;
		}

		if (activity.mode.equals(CourseMakeActivity.TOOLS_MODE_CREATE_CAMERA)) {
			
			// Disabling the camera button keeps a second click from starting another capture while
			// this one runs.
			activity.cameraButton.setEnabled(false);
			activity.zoomSeekBar.hide();

			// Audio and picture names are userDirPath followed by the current millisecond time, and
			// audioKeyByPic links each picture to the audio recorded with it.
			String newFileName = activity.userDirPath + ""
					+ System.currentTimeMillis() + ".mp3";
			// 暂停
			if (activity.recordTimer != null) {
				activity.recordTimer.cancel();
			}

			// 录制模式
			if (activity.recorder == null || !activity.recorder.isStarted()) {
				// With no running recorder, recording starts directly. A started recorder is stopped, with
				// the new file name passed along in MethodCallInfo.
				activity.beginRecording(newFileName);
			} else if (activity.recorder.isStarted()) {
				activity.recorder.stop(new MethodCallInfo(true, newFileName));
				activity.recorder = null;
			}

			activity.recordButton.setVisibility(View.VISIBLE);
			activity.recordButton.setBackgroundResource(MakeCourseResourceIds
					.getInstance().getMakeCoursePauseIconId());

			activity.cameraButton.setBackgroundResource(MakeCourseResourceIds
					.getInstance().getBottomToolCameraRecordingIconId());
			// The photo name uses a second currentTimeMillis call, so its number can differ from
			// the mp3's.
			activity.photoPath = String.format(activity.userDirPath
					+ "%d" + ".jpg", System.currentTimeMillis());

			activity.audioKeyByPic.put(activity.photoPath, newFileName);
			// The rotation is set just before takePicture so the JPEG matches the device
			// orientation at capture time.
			activity.cameraPreview.getPicAngle();
			activity.cameraPreview.takePicture(activity.shutterCallback,
					activity.pictureCallback, activity.photoSaveCallback);
			activity.infoChanged = true;

		} else {

			// 如果录音还没停止
			if (activity.recorder != null && activity.recorder.isStarted()) {
				activity.recorder.stop(null);
				activity.setRecordButtonUi(false);

			} else {

				// 暂停
				if (activity.recordTimer != null) {
					activity.recordTimer.cancel();
				}
				// Resets elapsed time and the segment start, since this recording starts from
				// zero.
				activity.recordElapsed = 0;
				activity.lastSegmentTime = 0;
				activity.setRecordingUi(false);
				
				String newFileName = activity.userDirPath + ""
						+ System.currentTimeMillis() + ".mp3";
				activity.cameraButton.setBackgroundResource(MakeCourseResourceIds
						.getInstance().getRecordingIconId());
				int index = activity.thumbnailAdapter.getSelectedPosition();
				// Needs a valid selected position in thumbnailAdapter for coursePics.get.
				if (!activity.coursePics.get(index).hasAudio) {

					// get new recorder file name
					while (true) {
						File file = new File(newFileName);
						if (file.exists()) {
							newFileName = activity.userDirPath + ""
									+ System.currentTimeMillis() + ".mp3";
						} else {
							break;
						}
					}

					activity.startRecording(newFileName);
					activity.audioKeyByPic
							.put(activity.coursePics.get(
									activity.thumbnailAdapter.getSelectedPosition()).path,
									newFileName);

				} else {

					// has audio path, thumbnailAdapter has selected index.
					String file = activity.audioKeyByPic.get(activity.coursePics
							.get(activity.thumbnailAdapter.getSelectedPosition()).path);
					// The old file is deleted so startRecording writes fresh audio to the same
					// path, leaving audioKeyByPic unchanged.
					if (new File(file).exists()) {
						new File(file).delete();
					}
					activity.startRecording(file);

				}

			}
		}
	}

}
