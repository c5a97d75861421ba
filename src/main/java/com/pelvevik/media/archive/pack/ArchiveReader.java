/*
 * Reads the archive that ArchiveWriter produces: a 12-byte header, a marker, one int timestamp per
 * image, a second marker, one long offset per image, then the audio bytes and the images back to
 * back. The constructor opens the file and sets state 0. readHeader must run next, and on success
 * it sets state 9, which every lookup method requires. Lookups map entry names to FileSegment
 * ranges of the same file without reading any payload.
 */
package com.pelvevik.media.archive.pack;

import com.pelvevik.media.archive.ArchiveException;
import com.pelvevik.media.archive.FileSegment;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class ArchiveReader {
	
	private RandomAccessFile raf = null;
	private File file = null;
	/**
	 * -1 before opening, 0 once open, 5 while readHeader runs and 9 after it succeeds; a failed
	 * readHeader leaves 5, so it cannot run again.
	 */
	private int state = -1;
	
	private int     imageCount = 0;
	private int		timestamps[] = null;
	private long	offsets[] = null;
	private long	audioOffset = 0L;
	private long	audioLength = 0L;
	
	private long	fileLength = 0L;
	
	
	public ArchiveReader(File file) {
		try {
			if (!file.exists())
				throw new Exception("文件不存在");
			
			this.file = file;
			fileLength = this.file.length();
			raf = new RandomAccessFile(this.file, "r");
			this.state = 0;
		} catch (Throwable e) {
			// Failures, including the checked exception from opening the file, leave unwrapped and
			// undeclared through rethrow.
			throw rethrow(e);
		}
	}
	
	
	public ArchiveReader(String file) {
		this(new File(file));
	}
	
	
	public FileSegment getSegment(String name) 
			throws ArchiveException {
		
		FileSegment segment;
		if(state != 9)
			throw new ArchiveException("文件状态错误.");
		
		if(name.equals("audio.mp3")) {
			segment = new FileSegment(file, audioOffset, audioLength);
		} else {
			if(!name.endsWith(".jpg"))
				throw new ArchiveException("名称不存在.");
			// The number before the first dot is a 1-based image index, so "12.jpg" reads
			// offsets[11].
			int index = Integer.valueOf(name.substring(0, name.indexOf('.')));
			long offset = offsets[index-1];
			// An image spans from its own offset to the next image's offset, and the last one runs
			// to the end of the file; with offsets 1056 and 3056 in a 5000-byte file, 1.jpg is
			// 2000 bytes and 2.jpg is 1944.
			long len = index >= offsets.length ? fileLength-offset : offsets[index]-offset;
			segment = new FileSegment(file, offset, len);
		}
		return segment;
	}
	
	
	public String[] getEntryNames() 
			throws ArchiveException {
		
		String[] result;
		if(state != 9)
			throw new ArchiveException("文件状态错误.");
	
		result = new String[this.imageCount+1];
		result[0] = "audio.mp3";
		for(int i=1;i<result.length;i++)
			result[i] = i + ".jpg";
		return result;
	}
	
	
	public int[] getTimestamps() 
			throws ArchiveException {
		
		if(state != 9)
			throw new ArchiveException("文件状态错误.");
		
		return this.timestamps;
	}
	
	
	public void readHeader() 
			throws ArchiveException {
		try {
			if(state != 0)
				throw new ArchiveException("文件状态错误.");
			state = 5;
			
			int id1 = raf.readInt();
			short id2 = raf.readShort();
			raf.readShort(); // reserved
			imageCount = raf.readInt();
			if(id1 != 0xFFEE0A01 || id2 != 0x0001)
				throw new ArchiveException("文件格式错误.");
			
			// Rejects counts whose fixed-size tables alone would not fit in the file.
			if(imageCount <= 0 || imageCount * 4L + 4 + 4 + imageCount * 8L + 12L > fileLength)
				throw new ArchiveException("文件格式错误.");
			
			if(raf.readInt() != 0xFFEE0B01)
				throw new ArchiveException("文件格式错误.");
			
			timestamps = new int[imageCount];
			for(int i=0;i<timestamps.length;i++) {
				timestamps[i] = raf.readInt();
			}
			
			if(raf.readInt() != 0xFFEE0B01)
				throw new ArchiveException("文件格式错误.");
			
			// audio data follows the 12-byte header, the two markers, the timestamps and the offsets
			audioOffset = imageCount * 4L + 4 + 4 + imageCount * 8L + 12L;
			
			offsets = new long[imageCount];
			long previous = audioOffset;
			for(int i=0;i<offsets.length;i++) {
				offsets[i] = raf.readLong();
				// Offsets must never decrease and must stay within the file, which keeps every
				// computed segment length, the audio's included, non-negative.
				if(offsets[i] < previous || offsets[i] > fileLength)
					throw new ArchiveException("文件格式错误.");
				previous = offsets[i];
			}
			// Audio fills the gap before the first image: with two images the tables end at 44, so
			// a first offset of 1056 gives 1012 audio bytes.
			audioLength = offsets[0] - audioOffset;
			
			state = 9;
		} catch (Exception e) {
			// Every failure, the format checks included, leaves as a new ArchiveException built
			// around the caught exception.
			throw new ArchiveException(e);
		}
	}
	
	
	public void close() 
			throws IOException {
		if(raf != null)
			raf.close();
	}
	
	
	// rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// T is inferred as an unchecked type at the call site and the cast is erased, so the
		// original throwable is thrown as is; the return type lets callers write throw rethrow(e).
		throw (T) thrown;
	}
	
}
