/*
 * Hands the input text to the activity as a course message when the send view is tapped, ignoring
 * empty or whitespace-only text.
 */
package com.neusoft.ruidao.contact;

import android.view.View;

class SendClickListener implements View.OnClickListener
{
  final CourseMessageChatActivity activity;
  
  SendClickListener(CourseMessageChatActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View paramView) {
    String content = activity.messageInput.getText().toString();
    // trim is used only for this check, so the untrimmed text is what gets sent.
    if (!content.trim().equals("")) {
      activity.sendCourseMessage(content);
    }
  }
}
