/*
 * Serializable record of one course media file: ids, paths, texts, sizes, sort order, status and
 * the upload resume data.
 */
package com.neusoft.ruidao.makecourse.main;

import java.io.Serializable;

public class MediaItem implements Serializable
{
	public String taskId;
	public String courseId;
	public String thumbPath;
	public String filePath;
	public String imageUrl;
	public String title;
	public String description;
	public String remark;
	public long fileSize;
	public long downloadedSize;
	public String caption;
	public int sortOrder;
	public int status;
	/** 服务器返回的文件MD5，续传时发回 */
	public String md5;
	/** 服务器已收到的字节数（续传起点）；downloadedSize 是界面显示的进度 */
	public long position;
	
	/**
	 * Every String starts as "" and every number as 0, so readers get empty text rather than null;
	 * position keeps Java's default 0.
	 */
	public MediaItem()
	{
		this.taskId = "";
		this.courseId = "";
		this.thumbPath = "";
		this.filePath = "";
		this.imageUrl = "";
		this.title = "";
		this.description = "";
		this.remark = "";
		this.fileSize = 0;
		this.downloadedSize = 0;
		this.status = 0;
		this.caption = "";
		this.sortOrder = 0;
		this.md5 = "";
	}
	
	/**
	 * Copies each field one by one; the Strings are shared references, which cannot change since
	 * Strings are immutable, and changing the copy's fields does not touch this item.
	 */
	public MediaItem copy()
	{
	    MediaItem copy = new MediaItem();
        copy.courseId = this.courseId;
        copy.taskId = this.taskId;
        copy.thumbPath = this.thumbPath;
        copy.filePath = this.filePath;
        copy.imageUrl = this.imageUrl;
        copy.title = this.title;
        copy.description = this.description;
        copy.remark = this.remark;
        copy.fileSize = this.fileSize;
        copy.downloadedSize = this.downloadedSize;
        copy.status = this.status;
        copy.caption = this.caption;
        copy.sortOrder = this.sortOrder;
        copy.md5 = this.md5;
        copy.position = this.position;
        return copy;
	}
	
	/**
	 * Returns copy() instead of calling super.clone, so no Cloneable support is needed.
	 */
	@Override
	public Object clone()
	{
	    return copy();
	}
}
