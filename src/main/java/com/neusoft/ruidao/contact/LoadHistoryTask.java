/*
 * Loads the saved course message list for activity.courseId off the main thread. On success it
 * places the saved list before any messages the activity already holds and refreshes the adapter.
 */
package com.neusoft.ruidao.contact;

import android.os.AsyncTask;

import com.neusoft.ruidao.filecache.StoragePaths;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.model.CourseMessage;
import com.neusoft.ruidao.util.AppUtil;

import java.util.List;

/** 加载课程消息的历史记录 **/
class LoadHistoryTask extends AsyncTask<Void, Void, Boolean>
{
  final CourseMessageChatActivity activity;
  private List<CourseMessage> loadedMessages;
  
  LoadHistoryTask(CourseMessageChatActivity activity) {
    this.activity = activity;
  }
  
  @Override
  protected Boolean doInBackground(Void... voids)
  {
    boolean loadResult = false;
    String path = StoragePaths
        .getCourseMessagePath(AppState
            .getContext(), activity.courseId);
    List<CourseMessage> courseMessages = (List<CourseMessage>) AppUtil
        .loadObject(path);
    // A null result from loadObject reports failure, and the activity's list is left untouched.
    if (courseMessages != null) {
      loadedMessages = courseMessages;
      loadResult = true;
    }
    
    return loadResult;
  }
  
  @Override
  protected void onPostExecute(Boolean result)
  {
    super.onPostExecute(result);
    if (result) {
      // Messages already in memory are appended after the loaded history, and the activity's field
      // is then pointed at the loaded list.
      if (activity.messages != null) loadedMessages.addAll(activity.messages);
      activity.messages = loadedMessages;
      activity.messageAdapter.notifyDataSetChanged();
    }
  }
}
