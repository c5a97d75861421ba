package com.neusoft.ruidao.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class AskSendClickListener implements View.OnClickListener
{

    final CourseDetailEvaluatingFragment fragment;

    AskSendClickListener(CourseDetailEvaluatingFragment courseDetailEvaluatingFragment)
    {
        fragment = courseDetailEvaluatingFragment;
    }

    @Override
    public void onClick(View v)
    {

        //发送互动消息，提问
        String reply = fragment.replyEditText.getText().toString();
        // Blank or whitespace-only text is not sent, but the box is still cleared and hidden and
        // the keyboard closed. A failed send keeps the text in the box.
        if (!reply.trim().equals(""))
        {
            // A question has no reply target, so refTo and refName are empty.
            if (!fragment.sendComment("Ask", "", "", reply))
                return;
        }

        //清空消息并隐藏输入框
        fragment.replyNameView.setText("");
        fragment.replyEditText.setText("");
        fragment.replyBox.setVisibility(View.GONE);
        InputMethodManager imm = (InputMethodManager)fragment.getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
}
