/*
 * Saves one course message off the main thread: it writes the whole chat list, then appends the
 * message to its course's stored message list.
 */
package com.neusoft.ruidao.contact;

import android.os.AsyncTask;

import com.neusoft.ruidao.filecache.StoragePaths;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.model.CourseMessage;
import com.neusoft.ruidao.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

class SaveMessageTask extends AsyncTask<CourseMessage, Void, Void> {
	final CourseMessageChatActivity activity;

	SaveMessageTask(CourseMessageChatActivity activity) {
		this.activity = activity;
	}

	protected Void saveMessage(CourseMessage[] params) {
		AppUtil.saveObject(AppState.getChatList(), StoragePaths.getCourseMessageFilePath(AppState
				.getContext()));
		// Loads the course's list by courseId; a null result starts a new empty list.
		List<CourseMessage> msgList = (List<CourseMessage>) AppUtil.loadObject(StoragePaths
				.getCourseMessagePath(AppState.getContext(), (params)[0].courseId));
		if (msgList == null) {
			msgList = new ArrayList<CourseMessage>();
		}
		// Only the first message passed is saved; extra arguments are skipped.
		msgList.add((params)[0]);
		AppUtil.saveObject(msgList, StoragePaths.getCourseMessagePath(AppState.getContext(), (params)[0].courseId));

		return null;
	}

	@Override
	protected Void doInBackground(CourseMessage ... courseMessages) {
		return saveMessage(courseMessages);
	}

}
