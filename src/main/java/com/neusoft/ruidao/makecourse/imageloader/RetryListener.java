package com.neusoft.ruidao.makecourse.imageloader;

/**
 *
 * @ClassName: RetryListener
 * @Description: 加载失败后进行重试的回调接口
 *
 */
public interface RetryListener {
	/**
	 * Called on ACTION_DOWN in the retry area, and only while the loading layout is clickable.
	 */
	void onRetry();
}
