package com.dr.project.IM.data;

/**
 * Keeps the total item count of the last course node read by CourseNode.loadChatItems.
 */
public class MessageStore {

	private static final MessageStore instance = new MessageStore();

	private volatile int count;

	public static MessageStore getInstance() {
		return instance;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
