/*
 * Receiver that reloads the course message list from AppState's chats whenever it fires. It
 * ignores the intent's contents.
 */
package com.neusoft.ruidao.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收到新的课程消息（course_message 广播）后刷新课程消息列表
 */
class UnreadReceiver extends BroadcastReceiver {
	final CourseMessageListActivity activity;

	UnreadReceiver(CourseMessageListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.showMessages(AppState.getChats());
	}
}
