/*
 * Names a byte range inside a file by offset and length. Callers reach the range either through
 * the descriptor of a stream the segment opens once and keeps until close, or by reading the whole
 * range into a new array.
 */
package com.pelvevik.media.archive;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

public class FileSegment {
	
	private File file = null;
	private FileInputStream fis = null;
	private long offset = 0;
	private long length = 0;
	
	public FileSegment(File file, long offset, long lenth) {
		this.file = file;
		this.offset = offset;
		this.length = lenth;
	}
	
	public final FileDescriptor getFileDescriptor() 
			throws IOException {
		
		// The stream is opened on the first call only, so later calls share its descriptor until
		// close.
		if(fis == null)
			fis = new FileInputStream(file);
		return fis.getFD();
	}
	
	
	public final long getOffset() {
		return offset;
	}
	
	
	public final long getLength() {
		return length;
	}
	
	
	public final void close() 
			throws IOException {
		
		if(fis != null)
			fis.close();
	}
	
	
	public final byte[] readBytes() 
			throws IOException {
		
		byte[] buffer = new byte[(int) length];
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			fis.skip(offset);
			fis.read(buffer);
		} finally {
			if(fis != null)
				fis.close();
		}
		return buffer;
	}
	
}
