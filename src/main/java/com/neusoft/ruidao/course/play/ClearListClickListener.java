/*
 * Closes the chat list via hideList, which re-enables the controls and starts an empty message
 * list.
 */
package com.neusoft.ruidao.course.play;

import android.view.View;

class ClearListClickListener implements View.OnClickListener {
    final CoursePlayFragment owner;

    ClearListClickListener(CoursePlayFragment coursePlayFragment) {
        owner = coursePlayFragment;
    }

    @Override
    public void onClick(View v) {
        owner.hideList();
    }
}
