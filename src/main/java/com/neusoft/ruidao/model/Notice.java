package com.neusoft.ruidao.model;

import java.io.Serializable;

/**
 * A system notice (friend request, notification). id is the request id, userId/name the sender,
 * content the text, time its creation time. Serialized into the system message file.
 */
public class Notice implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
	// "FriendApplyRequest", "Notification", "FriendApplyResponseAccept", "FriendRemove"
	public String type;
	public String userId;
	public String name;
	public String content;
	public String time;
	public boolean handled;
	public boolean read;
}
