/*
 * Holds the course-making activity only weakly, so activity.get() returns null once the activity
 * has been collected.
 */
package com.neusoft.ruidao.makecourse.main;

import java.lang.ref.WeakReference;

/**
 * 持有制作课程界面的弱引用，不阻止界面被回收
 */
class ActivityMonitor {

	final WeakReference<CourseMakeActivity> activity;

	ActivityMonitor(CourseMakeActivity activity) {
		this.activity = new WeakReference<CourseMakeActivity>(activity);
	}

}
