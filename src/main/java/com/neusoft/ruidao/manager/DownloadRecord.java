package com.neusoft.ruidao.manager;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程包的页面数据: 每页开始时间 (ms, 升序), 页面名 ("N.jpg"), 上次播放到的位置 (ms).
 * 由 DownloadTask2 填写.
 */
public class DownloadRecord {

	final String filePath;
	List fileIds = new ArrayList();
	ArrayList fileNames = new ArrayList();
	int completedCount = 0;

	public DownloadRecord(String filePath) {
		this.filePath = filePath;
	}

	public List getFileIds() {
		return fileIds;
	}

	public ArrayList getFileNames() {
		return fileNames;
	}

	public int getCompletedCount() {
		return completedCount;
	}
}
