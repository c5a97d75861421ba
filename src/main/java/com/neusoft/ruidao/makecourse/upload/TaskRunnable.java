package com.neusoft.ruidao.makecourse.upload;

import com.neusoft.ruidao.makecourse.util.LogUtil;

/**
 * Wraps a task so any Throwable from execute is logged here and does not propagate out to the
 * pool thread.
 */
class TaskRunnable implements Runnable {
	final TaskExecutor taskExecutor;
	private final ExecutableTask task;

	TaskRunnable(TaskExecutor taskExecutor, ExecutableTask task) {
		this.taskExecutor = taskExecutor;
		this.task = task;
	}

	@Override
	public void run(){
		try{
			task.execute();
		}
		catch(Throwable e){
			LogUtil.log("ThreadPool execute failed!");
		}
		try{
			//执行完毕后移除
			TaskExecutor.executor.remove(this);
			taskExecutor.pending.values().remove(task);
		}
		catch(Exception ex){
		}
	}
}
