package com.neusoft.ruidao.manager;

import com.neusoft.ruidao.model.CourseMessage;

/**
 * Receives the course messages of the course a screen shows (CourseNotifier.setChatListener). May
 * be called off the main thread.
 */
public interface CourseMessageCallback {
	void onCourseMessage(CourseMessage message);
}
