/*
 * Holds one recorded MP3 segment; the three-argument constructor reuses the two-argument one, then
 * sets the page index, which otherwise stays 0.
 */
package com.neusoft.ruidao.makecourse.api;

/**
 * 一段录音：mp3文件路径、时长及所属页码
 */
public class RecordSegment {
	/** 页码，从1开始，0表示尚未编号 */
	public int index;
	/** mp3文件路径 */
	public String path;
	/** 时长（毫秒） */
	public int duration;

	public RecordSegment(String path, int duration) {
		this.path = path;
		this.duration = duration;
	}

	public RecordSegment(int index, String path, int duration) {
		this(path, duration);
		this.index = index;
	}
}
