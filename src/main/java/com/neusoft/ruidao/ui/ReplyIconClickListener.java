/*
 * Opens the reply box for a new question. It clears the target name and the text, focuses the
 * input and sets the ask send listener, replacing any reply listener left by showReplyBox.
 */
package com.neusoft.ruidao.ui;

import android.view.View;

class ReplyIconClickListener implements View.OnClickListener
{

    final CourseDetailEvaluatingFragment fragment;

    ReplyIconClickListener(CourseDetailEvaluatingFragment courseDetailEvaluatingFragment)
    {
        fragment = courseDetailEvaluatingFragment;
    }

    @Override
    public void onClick(View v)
    {
        // 弹出发送框
        fragment.replyBox.setVisibility(View.VISIBLE);
        fragment.replyNameView.setText("");
        fragment.replyEditText.setText("");
        fragment.replyEditText.requestFocus();
        // 设置发送Listener
        fragment.sendButton.setOnClickListener(fragment.sendClickListener);
    }
}
