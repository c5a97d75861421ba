/*
 * Reports progress to the page's listener on the UI thread, scaling the total by 1.01 so a
 * finished upload shows just under complete. For example, 5000000 of 5000000 is reported as
 * 5000000 of 5050000.
 */
package com.neusoft.ruidao.makecourse.upload;

import com.neusoft.ruidao.makecourse.main.CourseItem;

class UploadProgressTask implements Runnable {
	final FileUploader uploader;
	private final CourseItem page;
	private final long position;
	private final long total;

	UploadProgressTask(FileUploader fileUploader, CourseItem page, long position, long total) {
		this.uploader = fileUploader;
		this.page = page;
		this.position = position;
		this.total = total;
	}

	@Override
	public void run() {
		page.progressListener.onProgress(
				position,
				(long) (1.01 * total));
	}
}
