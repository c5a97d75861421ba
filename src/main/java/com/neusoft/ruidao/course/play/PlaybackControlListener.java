/*
 * Acts on the owner's player when a controller button is used: onNext pauses a playing video and
 * otherwise resumes it through applyVolume, and onPrevious pauses and opens the input overlay.
 * Without a player, both do nothing.
 */
package com.neusoft.ruidao.course.play;

class PlaybackControlListener implements ControllerBarCallback {
	final CourseVideoFragment owner;
	
	PlaybackControlListener(CourseVideoFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onNext() {
		if (owner.mediaPlayer != null) {
			if (owner.mediaPlayer.isPlaying()) {
				owner.mediaPlayer.pause();
			} else {
				owner.applyVolume();
			}
			owner.controllerView.showControls(3000);
		}
	}

	@Override
	public  void onPrevious() {
		if (owner.mediaPlayer != null) {
			if (owner.mediaPlayer.isPlaying()) {
				owner.mediaPlayer.pause();
			}
			owner.controllerView.showControls(3000);
			owner.showOverlay();
		}
	}

	@Override
	public void onReplay() {
	}

}
