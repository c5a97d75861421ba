package com.neusoft.ruidao.manager;

/**
 * DownloadTask2 读完课程包页面数据后的回调 (主线程)
 */
public interface DownloadCallback2 {

	void onSuccess();

	void onFailure();
}
