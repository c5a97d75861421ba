/*
 * Accepts names ending in lower-case .jpg; the match is case-sensitive, so .JPG names are
 * rejected.
 */
package com.pelvevik.media.archive.pack;

import java.io.File;
import java.io.FilenameFilter;

class JpgFilter implements FilenameFilter {

	@Override
	public boolean accept(File dir, String name) {
		return name.endsWith(".jpg");
	}

}
