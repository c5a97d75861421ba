/*
 * Holds one chat message row for IMChatWindowActivity: title, content, sender, a status code, an
 * optional time and whether its time label is shown. The chat adapter reads these when it binds
 * rows.
 */
package com.neusoft.ruidao.contact;

import java.util.Date;

class ChatItem {
	final IMChatWindowActivity activity;
	private String sender;
	private String content;
	private String title;
	/**
	 * Status 0 makes the adapter show the error icon on self rows and lets the long-press menu
	 * offer resend.
	 */
	public int status;
	private Date time;
	boolean visible;

	/**
	 * Leaves time null, which the adapter shows as an empty time label; visible starts true.
	 */
	public ChatItem(IMChatWindowActivity activity, String title,
			String content, String sender, int status) {
		this.activity = activity;
		this.visible = true;
		this.title = title;
		this.content = content;
		this.sender = sender;
		this.status = status;
	}

	public ChatItem(IMChatWindowActivity activity, String title,
			String content, String sender, int status, Date time) {
		this.activity = activity;
		this.visible = true;
		this.title = title;
		this.content = content;
		this.sender = sender;
		this.status = status;
		this.time = time;
	}

	/**
	 * visible is first set true and then replaced by the argument, so the argument decides.
	 */
	public ChatItem(IMChatWindowActivity activity, String title,
			String content, String sender, int status, Date time,
			boolean visible) {
		this.activity = activity;
		this.visible = true;
		this.title = title;
		this.content = content;
		this.sender = sender;
		this.status = status;
		this.time = time;
		this.visible = visible;
	}

	public String getSender() {
		return this.sender;
	}

	public String getContent() {
		return this.content;
	}

	public Date getTime() {
		return this.time;
	}
}
