/*
 * Accepts only names ending in lowercase ".jpg"; the unpack task uses it to count page images.
 */
package com.neusoft.ruidao.makecourse.main;

import java.io.File;
import java.io.FilenameFilter;

class JpgFilenameFilter implements FilenameFilter {

	final CourseUnpackTask task;
	
	JpgFilenameFilter(CourseUnpackTask task) {
		this.task = task;
	}

	@Override
	public boolean accept(File dir, String filename) {
		return filename.endsWith(".jpg");
	}
	
}
