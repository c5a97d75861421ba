package com.neusoft.ruidao.contact;

import android.os.Handler;
import android.os.Message;

import com.neusoft.ruidao.model.CourseMessage;

//  自定义处理消息
class MessageHandler extends Handler
{
  final CourseMessageChatActivity activity;
  MessageHandler(CourseMessageChatActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    // msg.obj must be a CourseMessage. Anything else throws ClassCastException.
    CourseMessage courseMsg = (CourseMessage) msg.obj;
    // The user's own messages come back from the course node, but sendCourseMessage listed them
    // already.
    if (courseMsg.outgoing) return;
    activity.messages.add(courseMsg);
    activity.messageAdapter.notifyDataSetChanged();
  }
  
}
