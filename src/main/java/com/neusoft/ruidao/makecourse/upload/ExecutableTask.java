package com.neusoft.ruidao.makecourse.upload;

/**
 * Unit of work for TaskExecutor. execute runs on the pool thread, and cancel may be called from
 * another thread while it runs.
 */
public interface ExecutableTask {
	abstract public void execute();
	abstract public void cancel();
}
