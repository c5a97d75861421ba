/*
 * Makes the seek bar's start and end adjust how the owning fragment's controller is shown, with 0
 * on start and 3000 on end; progress updates are ignored.
 */
package com.neusoft.ruidao.course.play;

class CourseControllerListener implements SeekListener {

	final CourseVideoFragment owner;
	
	CourseControllerListener(CourseVideoFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onSeekStarted() {
		owner.controllerView.showControls(0);
	}

	@Override
	public void onProgressUpdate(int progress) {
	}

	@Override
	public void onSeekEnded(int seekTo) {
		owner.controllerView.showControls(3000);
	}

}
