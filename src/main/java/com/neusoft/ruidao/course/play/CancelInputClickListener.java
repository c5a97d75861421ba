/*
 * Cancels the question input: hideInput clears and hides the panel and re-enables the controls,
 * and the controller's forward button is shown again.
 */
package com.neusoft.ruidao.course.play;

import android.view.View;

class CancelInputClickListener implements View.OnClickListener {
    final CoursePlayFragment owner;

    CancelInputClickListener(CoursePlayFragment coursePlayFragment) {
        owner = coursePlayFragment;
    }

    @Override
    public void onClick(View v) {
        owner.hideInput();
        owner.mediaController.showForwardButton();
    }
}
