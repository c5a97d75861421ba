/*
 * Handles touches on the mask over the gallery once the player is ready: a press shows the
 * controls, a lift or cancel during playback calls showControls(3000), and each event goes to the
 * gesture detector. It returns true whether ready or not, consuming every event.
 */
package com.neusoft.ruidao.course.play;

import android.view.MotionEvent;
import android.view.View;

class PlayerTouchListener implements View.OnTouchListener {
    final CoursePlayFragment owner;

    PlayerTouchListener(CoursePlayFragment coursePlayFragment) {
        owner = coursePlayFragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
    	if (owner.ready) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                owner.mediaController.showControls(0);
            } else if ((event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP)
                    && owner.mediaPlayer != null && owner.mediaPlayer.isPlaying()) {
                owner.mediaController.showControls(3000);
            }
            owner.gestureDetector.onTouchEvent(event);
        }
        return true;
    }

}
