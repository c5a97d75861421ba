/*
 * Network listener for the course chat activity whose change callback does nothing, so network
 * state changes leave the chat screen untouched.
 */
package com.neusoft.ruidao.contact;

import com.neusoft.ruidao.filecache.NetworkListener;

//  仅仅实现更新网络状态的方法
class ConnectionListenerAdapter implements NetworkListener
{
  final CourseMessageChatActivity activity;
  ConnectionListenerAdapter(CourseMessageChatActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onNetworkChanged(boolean isOpen)
  {
  }
}
