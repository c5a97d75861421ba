package com.neusoft.ruidao.makecourse.upload;

/**
 * Unit of work for TaskExecutor. execute2 runs on the pool thread, and cancel may be called from
 * another thread while it runs.
 */
public interface ExecutableTask {
	abstract public void execute2();
	abstract public void cancel();
}
