/*
 * Refreshes the course chat list each time a registered broadcast arrives, skipping the refresh
 * while the activity has no message adapter yet.
 */
package com.neusoft.ruidao.contact;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// 广播接收器（收到广播就更新列表）
class ChatReceiver extends BroadcastReceiver
{
  final CourseMessageChatActivity activity;
  ChatReceiver(CourseMessageChatActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onReceive(Context context, Intent intent)
  {
    if(activity.messageAdapter != null)
      activity.messageAdapter.notifyDataSetChanged();
  }
}
