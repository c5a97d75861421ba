/*
 * Opens the chat list from the new-message icon: hides the icon, then showList pauses playback and
 * shows the messages.
 */
package com.neusoft.ruidao.course.play;

import android.view.View;

class ListButtonClickListener implements View.OnClickListener {
    final CoursePlayFragment owner;

    ListButtonClickListener(CoursePlayFragment coursePlayFragment) {
        owner = coursePlayFragment;
    }

    @Override
    public void onClick(View v) {
        owner.noticeButton.setVisibility(View.GONE);
        owner.showList();
    }
}
