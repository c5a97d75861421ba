package com.neusoft.ruidao.download;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 下载线程池: 在后台线程执行 DownloadControl.reportResult (阻塞的下载), 按任务名 (title) 记录,
 * 以便暂停.
 */
public class DownloadExecutor {

	private static DownloadExecutor instance;

	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final Map<String, DownloadControl> workers = new HashMap<String, DownloadControl>();
	private final Map<String, Future<?>> futures = new HashMap<String, Future<?>>();
	private final Map<String, Object> locks = new HashMap<String, Object>();

	public static synchronized DownloadExecutor getInstance() {
		if (instance == null) {
			instance = new DownloadExecutor();
		}
		return instance;
	}

	/**
	 * 排队执行; 同名任务还在下载或排队时先停掉, 并等它结束再开始, 免得两个线程写同一个文件.
	 */
	public synchronized void execute(final DownloadControl worker, final String key) {
		stop(key);
		if (!locks.containsKey(key)) {
			locks.put(key, new Object());
		}
		final Object lock = locks.get(key);
		workers.put(key, worker);
		futures.put(key, executor.submit(new Runnable() {
			@Override
			public void run() {
				try {
					synchronized (lock) {
						worker.reportResult();
					}
				} finally {
					finished(key, worker);
				}
			}
		}));
	}

	/**
	 * 暂停: 正在下载的在下一块数据后结束 (保留 .tmp 续传), 还在排队的不再执行.
	 */
	public synchronized void stop(String key) {
		DownloadControl worker = workers.remove(key);
		Future<?> future = futures.remove(key);
		if (worker != null) {
			worker.cancel();
		}
		if (future != null) {
			future.cancel(false);
		}
	}

	private synchronized void finished(String key, DownloadControl worker) {
		if (workers.get(key) == worker) {
			workers.remove(key);
			futures.remove(key);
		}
	}
}
