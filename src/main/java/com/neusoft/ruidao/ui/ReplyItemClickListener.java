/*
 * Opens the reply box aimed at a tapped message. It reads the message's id and key from the row
 * view through the adapter rather than from the position, and showReplyBox then installs the reply
 * send listener.
 */
package com.neusoft.ruidao.ui;

import android.view.View;
import android.widget.AdapterView;

class ReplyItemClickListener implements AdapterView.OnItemClickListener
{

    final CourseDetailEvaluatingFragment fragment;

    ReplyItemClickListener(CourseDetailEvaluatingFragment courseDetailEvaluatingFragment)
    {
        fragment = courseDetailEvaluatingFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id)
    {
        //点击回复某个聊天信息
        String messageId = fragment.commentAdapter.getMessageId(view);
        String messageName = fragment.commentAdapter.getMessageKey(view);
        fragment.showReplyBox(messageId, messageName);
    }
}
