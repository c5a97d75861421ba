package com.neusoft.ruidao.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ReplySendClickListener implements View.OnClickListener
{

    final CourseDetailEvaluatingFragment fragment;
    /**
     * targetId and targetName are fixed when showReplyBox installs this listener, so a send goes
     * to the message that was tapped.
     */
    private final String targetId;
    private final String targetName;

    ReplySendClickListener(CourseDetailEvaluatingFragment courseDetailEvaluatingFragment, String targetId, String targetName)
    {
        fragment = courseDetailEvaluatingFragment;
        this.targetId = targetId;
        this.targetName = targetName;
    }

    @Override
    public void onClick(View v)
    {
        String reply = fragment.replyEditText.getText().toString();
        // Blank text is dropped, but the box is still cleared and hidden and the keyboard closed.
        // A failed send keeps the text in the box.
        if (!reply.trim().equals("")) {
            // 回复别的聊天的信息，设定回复用户id和名字
            if (!fragment.sendComment("Reply", targetId, targetName, reply))
                return;
        }

        fragment.replyNameView.setText("");
        fragment.replyEditText.setText("");
        fragment.replyBox.setVisibility(View.GONE);
        InputMethodManager imm = (InputMethodManager)fragment.getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
}
