/*
 * Shows the controller on touches once the video is prepared: on a press with 0, and on release or
 * cancel with 3000, but only while playing. Every touch is consumed, including those before
 * preparation.
 */
package com.neusoft.ruidao.course.play;

import android.view.MotionEvent;
import android.view.View;

class VideoTouchListener implements View.OnTouchListener {
	final CourseVideoFragment owner;
	
	VideoTouchListener(CourseVideoFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (owner.prepared) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				owner.controllerView.showControls(0);
			} 
			else if (event.getAction() == MotionEvent.ACTION_CANCEL
					|| event.getAction() == MotionEvent.ACTION_UP) {
				if (owner.mediaPlayer != null && owner.mediaPlayer.isPlaying()) {
					owner.controllerView.showControls(3000);
				}
			}
		}
		return true;
	}
}
