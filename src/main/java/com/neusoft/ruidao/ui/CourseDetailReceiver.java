/*
 * Updates the course detail screen from three broadcasts. course_paper_complete for this course
 * sets status 2 when courseStatus is Passed and 1 otherwise, shows the pass icon for status 2,
 * reloads comments and saves the course. course_message_send refreshes the comments.
 * course_video_complete marks status 2 and shows the done icon for COURSE or the pass icon
 * otherwise.
 */
package com.neusoft.ruidao.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.neusoft.ruidao.R;


class CourseDetailReceiver extends BroadcastReceiver {

	final CourseDetailActivity activity;

	CourseDetailReceiver(CourseDetailActivity that) {
		this.activity = that;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("course_paper_complete")) { // 改变状态
			// Broadcasts for other papers are ignored by comparing paperID with the entity id.
			if (activity.courseEntity != null
					&& activity.courseEntity.id.equals(intent
							.getStringExtra("paperID"))) {
				if (intent.getStringExtra("courseStatus").equals("Passed")) {
					activity.courseEntity.status = 2;
				} else {
					activity.courseEntity.status = 1;
				}
				if (activity.statusIcon != null) {
					if (activity.courseEntity.status == 2) {
						activity.statusIcon
								.setImageResource(R.drawable.status_pass);
						activity.statusIcon.setVisibility(View.VISIBLE);
					}
				}

				activity.studyFragment.loadComments(activity.courseEntity.analyseRule);
				SaveCourseTask saveTask = new SaveCourseTask(activity);
				saveTask.execute(new Void[0]);
			}

		} else if (intent.getAction().equals("course_message_send")) {
			if (activity.studyFragment != null) {
				activity.studyFragment.refreshComments();
			}
		} else if (intent.getAction().equals("course_video_complete")) {
			// 视频播放完成，状态为已完成
			activity.courseEntity.status = 2;
			// 设置课程状态为已完成图标
			if (activity.getIntent().getStringExtra("resourceTypeCode")
					.equals("COURSE")) {
				activity.statusIcon.setImageResource(R.drawable.status_done);
			} else {
				activity.statusIcon.setImageResource(R.drawable.status_pass);
			}
			activity.statusIcon.setVisibility(View.VISIBLE);
		}
	}

}
