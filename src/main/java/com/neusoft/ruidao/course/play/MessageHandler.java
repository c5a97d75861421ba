/*
 * Adds each incoming CourseMessage at the front of the fragment's messages on the handler's
 * thread, refreshing the adapter when the list is open and otherwise showing the new-message icon.
 */
package com.neusoft.ruidao.course.play;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.neusoft.ruidao.model.CourseMessage;

class MessageHandler extends Handler {
    final CoursePlayFragment owner;

    MessageHandler(CoursePlayFragment coursePlayFragment) {
        owner = coursePlayFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        CourseMessage courseMessage = (CourseMessage) msg.obj;
        owner.messages.add(0, courseMessage);
        if (owner.isListShown()) {
            owner.messageAdapter.setItems(owner.messages);
        } else {
            owner.noticeButton.setVisibility(View.VISIBLE);
        }
    }
}
