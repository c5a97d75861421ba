/*
 * On a tap, marks the course chat read, saves the chat list to the course message file, refreshes
 * the list and broadcasts "course_message_update". It then sends the new unread count and opens
 * the chat screen with the course ID and title.
 */
package com.neusoft.ruidao.manager;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.neusoft.ruidao.contact.CourseMessageChatActivity;
import com.neusoft.ruidao.filecache.StoragePaths;
import com.neusoft.ruidao.model.CourseMessage;
import com.neusoft.ruidao.util.AppUtil;

/**
 * Opens the chat of the tapped course and marks its messages read.
 */
class CourseMessageClickListener implements AdapterView.OnItemClickListener {
	final CourseMessageListActivity activity;

	CourseMessageClickListener(CourseMessageListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CourseMessage chat = (CourseMessage) parent.getItemAtPosition(position);
		AppState.markChatRead(chat.contactId);
		// Saving straight after the mark keeps the stored file in step with the read state held in
		// AppState.
		AppUtil.saveObject(AppState.getChatList(),
				StoragePaths.getCourseMessageFilePath(AppState.getContext()));
		activity.messageAdapter.notifyDataSetChanged();
		activity.sendBroadcast(new Intent("course_message_update"));
		IMServiceManager.sendUnreadCount(activity);

		// The chat opens only after the read state, the broadcast and the count are updated.
		Intent intent = new Intent(activity, CourseMessageChatActivity.class);
		intent.putExtra("courseID", chat.courseId);
		intent.putExtra("title", chat.title);
		activity.startActivity(intent);
	}
}
