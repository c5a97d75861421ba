/*
 * Builds the archive that ArchiveReader parses. While state is 0, addFile collects one audio.mp3,
 * one time.txt and any number of .jpg images in call order. write then lays down the header, the
 * timestamps from time.txt, the image offsets, the audio bytes and the images. It moves state
 * through 5 to 9, so it can succeed only once; close releases the output file.
 */
package com.pelvevik.media.archive.pack;

import com.pelvevik.media.archive.ArchiveException;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public final class ArchiveWriter {
	
	private RandomAccessFile output = null;
	private File audioFile = null;
	private File timeFile = null;
	private List<File> imageFiles = new ArrayList<File>();
	private int state = -1;
	
	
	public ArchiveWriter(File file) 
			throws IOException {
		
		// An existing file at the path is deleted first, so the archive starts empty.
		if(file.exists())
			file.delete();
		file.createNewFile();
		output = new RandomAccessFile(file, "rw");
		this.state = 0;
	}
	
	
	public ArchiveWriter(String path)
			throws IOException {
		this(new File(path));
	}
	
	
	private int[] readTimestamps()
			throws IOException {
		
		DataInputStream dis = null;
		try {
			int[] timestamps;
			dis = new DataInputStream(new FileInputStream(this.timeFile));
			// Only the first line is read, split on commas and parsed as ints; an empty file
			// yields a null line and a NullPointerException from split.
			String line = dis.readLine();
			String fs[] = line.split(",");
			timestamps = new int[fs.length];
			for(int i=0;i<fs.length;i++) {
				timestamps[i] = Integer.parseInt(fs[i]);
			}
			return timestamps;
		} finally {
			if(dis != null)
				dis.close();
		}
	}
	
	
	public void write() 
			throws ArchiveException, IOException {
		
		DataInputStream dis = null;
		DataInputStream audioStream = null;
		try {
			if(state != 0)
				throw new ArchiveException("文件状态错误.");
			
			if(imageFiles.size() == 0)
				throw new ArchiveException("缺少资源文件错误.");
			
			if(audioFile == null)
				throw new ArchiveException("缺少音频文件错误.");
			
			if(timeFile == null)
				throw new ArchiveException("缺少时间点文件错误.");
			
			state = 5;
			
			int frameCount = imageFiles.size();
			// The first image starts after the tables and the audio: two frames and 1000 audio
			// bytes give 8+4+4+16+12+1000 = 1044.
			long offset = frameCount * 4 + 4 + 4 + frameCount * 8 + 12L + audioFile.length();
			
			output.writeInt(0xFFEE0A01);
			output.writeShort(0x0001);
			output.writeShort(0x0000);
			output.writeInt(frameCount);
			output.writeInt(0xFFEE0B01);
			
			int[] timestamps = readTimestamps();
			// Each image needs exactly one timestamp.
			if(timestamps.length != imageFiles.size())
				throw new ArchiveException("时间点数量与图片数量不匹配错误.");
			
			for(int t : timestamps) {
				output.writeInt(t);
			}
			
			output.writeInt(0xFFEE0B01);
			
			for(File file : imageFiles) {
				// Offsets are running sums of image lengths in add order, so a 2000-byte first
				// image at 1044 puts the second image at 3044.
				output.writeLong(offset);
				offset += file.length();
			}
			
			byte[] buffer = new byte[4096];

			audioStream = new DataInputStream(new BufferedInputStream(new FileInputStream(audioFile)));
			int n;
			while((n = audioStream.read(buffer)) > 0) {
				output.write(buffer, 0, n);
			}
			audioStream.close();
			
			for(File file : imageFiles) {
				dis = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
				while((n = dis.read(buffer)) > 0) {
					output.write(buffer, 0, n);
				}
				dis.close();
			}
			
			state = 9;
		} finally {
			if(audioStream != null)
				audioStream.close();
			if(dis != null)
				dis.close();
		}
	}
	
	
	public void addFile(File file) 
			throws ArchiveException, FileNotFoundException {
		
		String fileName = file.getName().toLowerCase();
		
		if(state != 0)
			throw new ArchiveException("文件状态错误.");
		
		if(!file.exists())
			throw new FileNotFoundException(fileName + ",该文件不存在.");
		
		// Names are compared lower-cased, so AUDIO.MP3 counts as the audio; a later audio or time
		// file replaces the earlier one.
		if(fileName.equals("audio.mp3")) {
			audioFile = file;
		} else if(fileName.equals("time.txt")) {
			timeFile = file;
		} else {
			if(!fileName.endsWith(".jpg"))
				throw new ArchiveException(fileName + ",该文件不符合编码要求.");
		
			imageFiles.add(file);
		}
	}
	
	
	public void addFile(String file) 
			throws ArchiveException, FileNotFoundException {
		addFile(new File(file));
	}
	
	
	
	public void close() 
			throws IOException {
		if(output != null)
			output.close();
	}
	
}
