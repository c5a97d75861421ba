/*
 * Holds one course page: its image path, the label of when it was added, and the recording bound
 * to it. setRecordSegment marks the page as having audio, while attachSegment stores the segment
 * and writes the page number into it but leaves hasAudio unchanged.
 */
package com.neusoft.ruidao.makecourse.api;

/**
 * 课程中的一页：图片路径及其录音片段
 */
public class CoursePic {
	/** 页面图片路径 */
	public String path;
	/** 该页有可播放的录音 */
	public boolean hasAudio = false;
	/** 下次显示缩略图时播放旋转动画 */
	public boolean needAnimation = false;
	/** 添加该页时的时间标签 "mm:ss" */
	public String timeLabel;
	/** 该页的录音片段 */
	private RecordSegment segment;

	public CoursePic(String path, String timeLabel) {
		this.path = path;
		this.timeLabel = timeLabel;
	}

	/**
	 * Going through setRecordSegment sets hasAudio to true, even when segment is null.
	 */
	public CoursePic(String path, RecordSegment segment, String timeLabel) {
		this(path, timeLabel);
		setRecordSegment(segment);
	}

	public RecordSegment getAudio() {
		return segment;
	}

	/**
	 * 绑定录音片段，该页随即有录音
	 */
	public void setRecordSegment(RecordSegment segment) {
		this.segment = segment;
		this.hasAudio = true;
	}

	/**
	 * 打包时给无录音的页面配上默认音频片段
	 * 
	 * @param index 页码，从1开始
	 */
	public void attachSegment(RecordSegment segment, int index) {
		this.segment = segment;
		// The passed segment itself is changed: its index becomes this page's number, so for index
		// 1 the segment's index is 1.
		segment.index = index;
	}
}
