package com.neusoft.ruidao.model;

import java.io.Serializable;

/**
 * A course message (pubsub item of the course's node) or a course comment. Course chat: the sender
 * is userId/userName (name as well in the player's list), the text content; the course list entry
 * per course is keyed by contactId (= courseId) with unreadCount. Comments (CommunityLoadTask):
 * fromId/fromName, toId/toName, body, publishedDate. Serialized into the course message files.
 */
public class CourseMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
	public String messageId;
	// "Ask" or "Reply"
	public String type;
	// yyyy-MM-dd HH:mm
	public String time;
	public String createTime;
	public String publishedDate;

	public String userId;
	public String userName;
	public String name;
	public String fromId;
	public String fromName;
	public String toId;
	public String toName;
	public String targetId;
	public String targetName;

	public String body;
	public String content;

	public String title;
	public String courseId;
	public String courseTitle;
	public String contactId;
	public String url;
	public String imageUrl;

	public boolean outgoing;
	public boolean showTime;
	public boolean read;
	public int status;
	public int unreadCount;
}
