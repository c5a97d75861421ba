package com.neusoft.ruidao.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.neusoft.ruidao.model.CourseEntity;

import java.util.Iterator;

class CourseChangeReceiver extends BroadcastReceiver
{
	final StudyFragment	fragment;

	CourseChangeReceiver(final StudyFragment studyFragment)
	{
		this.fragment = studyFragment;
	}

	@Override
	public void onReceive(final Context context, final Intent intent)
	{
		// The filter admits only these two actions. The "courseEntity" extra must be present.
		if (intent.getAction().equals("course_to_study"))
		{// 将课程加入我的课程列表（已存在则忽略）
			CourseEntity course = (CourseEntity) intent.getSerializableExtra("courseEntity");
			boolean isInMyCourse = false;
			// Duplicates are matched by id. A new course goes to the top and bumps
			// courseCount.
			for (Iterator iterator2 = fragment.myCourses.iterator(); iterator2.hasNext();)
			{
				CourseEntity entity = (CourseEntity) iterator2.next();
				if (entity.id.equals(course.id))
				{
					isInMyCourse = true;
					break;
				}
			}
			if (!isInMyCourse)
			{
				fragment.myCourses.add(0, course);
				fragment.courseCount++;
				fragment.refreshMyCourses();
			}
		}
		else if (intent.getAction().equals("course_video_complete"))
		{// 课程视频完成后更新本地课程状态
			String courseID = intent.getStringExtra("courseID");
			for (Iterator iterator = fragment.myCourses.iterator(); iterator.hasNext();)
			{
				CourseEntity entity2 = (CourseEntity) iterator.next();
				// Only the first match is marked status 2. The adapter is refreshed even if none
				// matched, and the count is untouched.
				if (entity2.id.equals(courseID))
				{
					entity2.status = 2;
					break;
				}
			}
			fragment.myCourseAdapter.setItems(fragment.myCourses);
			return;
		}
	}
}
