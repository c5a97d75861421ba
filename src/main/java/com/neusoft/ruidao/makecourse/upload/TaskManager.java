/*
 * Submits uploads to TaskExecutor keyed by task id and mirrors each task's status in CourseCache.
 * A task is marked 1 once it is submitted and 2 on removal, just before its cache entry is
 * dropped.
 */
package com.neusoft.ruidao.makecourse.upload;

import com.neusoft.ruidao.makecourse.common.CourseCache;

public class TaskManager {

	private static TaskManager instance = null;
	public static TaskManager getInstance() {
		if (instance == null) {
			instance = new TaskManager();
		}
		return instance;
	}
	
	public void addTask(ApiRequest 	item) {
        FileUploader task = new FileUploader(item);
		TaskExecutor.getInstance().submit(task, item.entity.taskId);
		
		item.status = 1;
		ApiRequest cache = CourseCache.getCourse(item.entity.taskId);
		if (cache != null) {
			cache.status = item.status;
			// An already cached request is kept and only its status is updated, so the cache keeps
			// its existing object.
			item = cache;
		}
	
		CourseCache.putCourse(item);
	}
	
	public void removeTask(String itemId) {
		TaskExecutor.getInstance().cancelTask(itemId);
		
		ApiRequest cache = CourseCache.getCourse(itemId);
		if (cache != null) {
			cache.status = 2;
			CourseCache.removeCourse(itemId);
		}		
	}
}
