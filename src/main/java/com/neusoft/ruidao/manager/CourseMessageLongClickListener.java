/*
 * On a long press, removes that course from AppState, saves the shortened list, redraws the screen
 * from AppState's chats, then broadcasts the change and the unread count.
 */
package com.neusoft.ruidao.manager;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.neusoft.ruidao.filecache.StoragePaths;
import com.neusoft.ruidao.model.CourseMessage;
import com.neusoft.ruidao.util.AppUtil;

/**
 * Removes the long-pressed course from the course message list.
 */
class CourseMessageLongClickListener implements AdapterView.OnItemLongClickListener {
	final CourseMessageListActivity activity;

	CourseMessageLongClickListener(CourseMessageListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		CourseMessage chat = (CourseMessage) parent.getItemAtPosition(position);
		AppState.removeChat(chat);
		AppUtil.saveObject(AppState.getChatList(),
				StoragePaths.getCourseMessageFilePath(AppState.getContext()));
		activity.showMessages(AppState.getChats());
		activity.sendBroadcast(new Intent("course_message_update"));
		IMServiceManager.sendUnreadCount(activity);
		// Returning true consumes the long press, so no ordinary item click follows it.
		return true;
	}
}
