/*
 * Sends the typed question through sendCourseMessage and then clears and hides the input, but only
 * when it has non-whitespace text; blank input leaves the panel open.
 */
package com.neusoft.ruidao.course.play;

import android.view.View;

class SendMessageClickListener implements View.OnClickListener {
    final CoursePlayFragment owner;

    SendMessageClickListener(CoursePlayFragment coursePlayFragment) {
        owner = coursePlayFragment;
    }

    @Override
    public void onClick(View v) {
        String str = owner.inputEdit.getText().toString();
        if (!str.trim().equals("")) {
            // 发送消息。
            owner.sendCourseMessage(str);
            owner.hideInput();
        }
    }
}
