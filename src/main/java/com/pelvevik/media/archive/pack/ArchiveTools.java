/*
 * Converts between a folder of loose media files and a single archive. packDirectory feeds
 * audio.mp3, time.txt and the numbered images to an ArchiveWriter. unpack reads an archive with
 * ArchiveReader, rebuilds time.txt from the timestamps and copies each entry's byte range into its
 * own file. Both close what they opened and then rethrow any failure undeclared.
 */
package com.pelvevik.media.archive.pack;

import com.pelvevik.media.archive.FileSegment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public final class ArchiveTools {
	
	public static final void packDirectory(String folder, String destFile) {
		try {
			ArchiveWriter packer = null;
			try {
				File sourceFolder = new File(folder);
				if (!sourceFolder.exists())
					throw new Exception(folder + "，该文件夹不存在.");
				
				packer = new ArchiveWriter(destFile);
				
				if (!folder.endsWith("/"))
					folder += "/";
				
				File music = new File(folder + "audio.mp3");
				File timestamps = new File(folder + "time.txt");
				// Images must be named 1.jpg to N.jpg, where N is the count of names ending in
				// .jpg; a gap in the numbering makes addFile throw FileNotFoundException.
				int framesCount = sourceFolder.list(new JpgFilter()).length;
				
				packer.addFile(music);
				packer.addFile(timestamps);
				for(int i=1; i<=framesCount; i++) {
					packer.addFile(folder + i + ".jpg");
				}
				packer.write();
			} finally {
	    		if(packer != null)
	    			packer.close();
	        }
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	
	public static final void unpack(String sourcePath, String destFolder) {
		try {
			ArchiveReader unpacker = null;
			FileOutputStream fos = null, fos2 = null;
			FileInputStream fis = null;
			try {
				File zipFile = new File(sourcePath);
				if (!zipFile.exists())
					throw new Exception(zipFile + "，该文件不存在.");
				
				unpacker = new ArchiveReader(sourcePath);
				
				if (!destFolder.endsWith("/"))
					destFolder += "/";
				
				(new File(destFolder)).mkdirs();
				
				unpacker.readHeader();
				int[] timestamps = unpacker.getTimestamps();
				StringBuffer sb = new StringBuffer();
				// Rebuilds time.txt as one comma-separated line, for example 0,1500,3000, which is
				// the form ArchiveWriter parses back.
				sb.append(timestamps[0]);
				for(int i=1;i<timestamps.length;i++)
					sb.append(',').append(timestamps[i]);
				
				File f = new File(destFolder+"/"+"time.txt");
				f.createNewFile();
				fos2 = new FileOutputStream(f);
				fos2.write(sb.toString().getBytes("utf-8"));
				fos2.flush();
				
				String[] names = unpacker.getEntryNames();
				for(String name : names) {
					FileSegment entry = unpacker.getSegment(name);
					
					f = new File(destFolder+"/"+name);
					f.createNewFile();
					fos = new FileOutputStream(f);
					
					// Each getSegment call yields a segment that opens its own stream; this stream
					// reads through that stream's descriptor after skipping to the entry's offset.
					fis = new FileInputStream(entry.getFileDescriptor());
					fis.skip(entry.getOffset());
					long len = entry.getLength();
					while(len>0) {
						byte[] buffer; 
						// Copies in chunks of at most 4096 bytes, so a 10000-byte entry goes as
						// 4096, 4096 and 1808.
						if(len > 4096)
							buffer = new byte[4096];
						else
							buffer = new byte[(int) len];
						fis.read(buffer);
						fos.write(buffer);
						len -= buffer.length;
						fos.flush();
					}
					fis.close();
					fos.close();
				}
			} finally {
	        	if(fos2!=null)
	        		fos2.close();
	        	if(fis!=null)
	        		fis.close();
	        	if(fos!=null)
	        		fos.close();
	    		if(unpacker != null)
	    			unpacker.close();
	        }
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}
	
	
	// rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
}
