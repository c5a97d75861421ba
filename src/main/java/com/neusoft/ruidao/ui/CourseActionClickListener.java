/*
 * Handles the course detail screen's action button according to the course entity's state code: 11
 * opens the downloaded resource, 12 starts or resumes a download and 14 pauses it. For a
 * downloaded file, exam-type resources (EXAM, EVALUATING, EVALUATION) and surveys open only when
 * status and answerRule allow it, and otherwise a toast is shown; COURSE opens the player
 * activity. The state code and icon are switched here before the activity's download call.
 */
package com.neusoft.ruidao.ui;

import android.content.Intent;
import android.view.View;

import com.neusoft.ruidao.R;
import com.neusoft.ruidao.course.play.CourseAudioPicturePlayerActivity;
import com.neusoft.ruidao.filecache.ToastUtil;
import com.neusoft.ruidao.download.DownloadManager;

import java.io.File;

/** 播放、下载、暂停 */
class CourseActionClickListener implements View.OnClickListener {

	final CourseDetailActivity activity;

	CourseActionClickListener(CourseDetailActivity that) {
		this.activity = that;
	}

	@Override
	public void onClick(View v) {
		if (activity.courseEntity.state == 11) { // 已下载
			File file = new File(activity.courseEntity.localPath);
			if (file.exists() && file.isFile()) {
				// 打开练习
				if ((activity.courseEntity.resourceTypeCode.equals("EXAM"))
						|| (activity.courseEntity.resourceTypeCode.equals("EVALUATING"))
						|| (activity.courseEntity.resourceTypeCode.equals("EVALUATION"))) {
					String answerMode = activity.courseEntity.answerRule;
					// Status 0 always opens the paper. Status 1 opens under Always or Failed and
					// shows the forbid toast under Forbid, and any other rule does nothing. Status
					// 2 opens only under Always.
					if (activity.courseEntity.status == 0) {
						activity.openPaper();
					} else if (activity.courseEntity.status == 1) {
						if (answerMode.equals("Forbid")) {
							ToastUtil.showResToast(
									activity.getApplicationContext(),
									R.string.forbid_exam_again); // forbid
						} else if (answerMode.equals("Always")
								|| answerMode.equals("Failed")) {
							// Always/Failed
							activity.openPaper();
						}
					} else if (activity.courseEntity.status == 2) {
						if (answerMode.equals("Always")) {
							activity.openPaper();
						} else {
							ToastUtil.showResToast(
									activity.getApplicationContext(),
									R.string.forbid_exam_again);
						}
					}
				} else if (activity.courseEntity.resourceTypeCode.equals("COURSE")) { // 打开课程
					Intent intent = new Intent(activity,
							CourseAudioPicturePlayerActivity.class);
					intent.putExtra("path", activity.courseEntity.localPath);
					intent.putExtra("title", activity.courseEntity.title);
					intent.putExtra("courseID", activity.courseEntity.id);
					intent.putExtra("credit", activity.courseEntity.credit);
					activity.startActivity(intent);
				} else if (activity.courseEntity.resourceTypeCode.equals("SURVEY")) {
					// 打开调查
					String answerMode = activity.courseEntity.answerRule;
					// A survey opens when it has not been taken (status 0) or under Always; e.g.
					// status 2 with Forbid shows forbid_survery_again.
					if (activity.courseEntity.status == 0
							|| answerMode.equals("Always")) {
						activity.openPaper();
					} else {
						ToastUtil.showResToast(
								activity.getApplicationContext(),
								R.string.forbid_survery_again);
					}
				}
			} else { // 本地资源被删除，从头开始下载
				// A state-11 course whose file is gone is treated as a new download: state becomes
				// 14, progress resets to 0 of fileSize and the download starts again.
				activity.courseEntity.state = 14;
				activity.operationIcon.setBackgroundResource(R.drawable.pause_icon);
				activity.updateProgress(0L, activity.courseEntity.fileSize, false);
				activity.startDownload();
			}
		} else if (activity.courseEntity.state == 12) { // 未下载、已暂停
			activity.courseEntity.state = 14;
			activity.operationIcon.setBackgroundResource(R.drawable.pause_icon);
			activity.startDownload();
		} else if (activity.courseEntity.state == 14) { // 下载中
			activity.courseEntity.state = 12;
			activity.operationIcon.setBackgroundResource(R.drawable.download_icon);
			// Records the temp file's length as downloadedSize so the entity reflects the bytes on
			// disk, then stops the task keyed by courseId.
			File file = new File(activity.getTempFilePath());
			if (file.exists()) {
				activity.courseEntity.downloadedSize = file.length();
			}
			DownloadManager.getInstance().stopTask(activity.courseId);
		}

	}

}
