/*
 * Reads a course archive off the main thread. Page start times go into record.fileIds, the entry
 * names other than audio.mp3 go into record.fileNames, and the saved playback position goes into
 * record.completedCount. The outcome reaches the callback on the main thread as onSuccess or
 * onFailure.
 */
package com.neusoft.ruidao.manager;

import android.os.AsyncTask;

import com.neusoft.ruidao.filecache.StoragePaths;
import com.neusoft.ruidao.util.AppUtil;
import com.pelvevik.media.archive.pack.ArchiveReader;

import java.io.File;

/**
 * 后台读取课程包的页面名与开始时间, 以及进度文件里上次播放的位置.
 */
public class DownloadTask2 extends AsyncTask<ArchiveReader, Void, Boolean> {

	private final DownloadRecord record;
	private final DownloadCallback2 callback;

	public DownloadTask2(DownloadRecord record, DownloadCallback2 callback) {
		this.record = record;
		this.callback = callback;
	}

	@Override
	protected Boolean doInBackground(ArchiveReader... params) {
		try {
			// Only the first archive passed to execute is read.
			ArchiveReader archive = params[0];
			int[] timestamps = archive.getTimestamps();
			String[] names = archive.getEntryNames();
			// previous starts at 0, so a -1 on the first page becomes 0; for example, times 0, -1,
			// 5000 become 0, 0, 5000.
			int previous = 0;
			for (int i = 0; i < timestamps.length; i++) {
				// 自制课程里没有录音的页为 -1: 取前一页的开始时间, 保持升序
				int start = timestamps[i] < 0 ? previous : timestamps[i];
				record.fileIds.add(Integer.valueOf(start));
				previous = start;
			}
			for (String name : names) {
				// The audio entry is left out, so the remaining names count pages and can be
				// matched against the start times.
				if (!name.equals("audio.mp3")) {
					record.fileNames.add(name);
				}
			}
			// 没有或读不出进度文件: 从头播放
			String progressPath = StoragePaths.getProgressFilePath(record.filePath);
			if (new File(progressPath).exists()) {
				try {
					// trim removes surrounding whitespace such as a trailing newline; any read or
					// parse error falls back to 0.
					record.completedCount = Integer.parseInt(AppUtil.readFileToString(progressPath).trim());
				} catch (Exception e) {
					record.completedCount = 0;
				}
			}
			// Success needs at least one page and one start time per page name; for example, 3
			// names with 3 times pass, and 3 names with 2 times fail.
			return record.fileNames.size() > 0 && record.fileNames.size() == record.fileIds.size();
		} catch (Exception e) {
			e.printStackTrace();
			// Any error while reading the archive is reported as a failure, and record may already
			// be partly filled by then.
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (result) {
			callback.onSuccess();
		} else {
			callback.onFailure();
		}
	}
}
