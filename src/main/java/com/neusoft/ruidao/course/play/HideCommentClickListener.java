/*
 * Closes the completion panel through hideComments, which also re-enables the media controls and
 * the new-message button.
 */
package com.neusoft.ruidao.course.play;

import android.view.View;

class HideCommentClickListener implements View.OnClickListener {
    final CoursePlayFragment owner;

    HideCommentClickListener(CoursePlayFragment coursePlayFragment) {
        owner = coursePlayFragment;
    }

    @Override
    public void onClick(View v) {
        owner.hideComments();
    }
}
