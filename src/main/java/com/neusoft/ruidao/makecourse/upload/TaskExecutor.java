/*
 * Runs ExecutableTasks one at a time on a single shared ThreadPoolExecutor, with core size 0, at
 * most one thread, a 60-second idle timeout and an unbounded queue. Tasks therefore run in
 * submission order. submit records each task under a key in pending so cancelTask can reach it
 * while it is queued or running. TaskRunnable removes the entry when the task finishes.
 */
package com.neusoft.ruidao.makecourse.upload;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池
 */
public class TaskExecutor {

	private static TaskExecutor instance = null;
	static ThreadPoolExecutor executor = null;
	Map pending = Collections.synchronizedMap(new HashMap());

	public TaskExecutor(){
		// Each construction replaces the static executor shared with TaskRunnable.
		this(0, 1);
	}

	private TaskExecutor(int corePoolSize,int maxPoolSize){
		try{
				executor =  new ThreadPoolExecutor(corePoolSize, maxPoolSize, 60L,
			    TimeUnit.SECONDS,
			    new LinkedBlockingQueue<Runnable>());
			    executor.setRejectedExecutionHandler(new java.util.concurrent.ThreadPoolExecutor.CallerRunsPolicy());
		}
		catch(Exception ex){
		}
	}

	public static TaskExecutor getInstance(){
		if(instance == null)
			instance = new TaskExecutor();
		return instance;
	}

	public void cancelTask(String key){
		ExecutableTask task = (ExecutableTask)pending.get(key);
		if(task != null){
			task.cancel();
			// Only the flag is set and the key dropped; a queued task still runs and must check
			// its own flag.
			pending.remove(key);
		}
	}
	/**
	 * 提交任务
	 */
	public boolean submit(ExecutableTask task, String key){
		boolean result = false;
		// A duplicate key replaces the earlier task, which then can no longer be cancelled by key.
		pending.put(key, task);
		TaskRunnable runnable = new TaskRunnable(this, task);
		try{
			executor.execute(runnable);
			result = true;
		}
		catch(Exception ex){
		}
		// Returns false when execute throws, for example if the executor could not be built.
		return result;
	}
}
