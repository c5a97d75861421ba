/*
 * Turns user interaction with the seek bar into MediaPlayer seeks and listener calls. It uses
 * CourseSeekBar's shared seeking flag to hold seeks back until a drag ends.
 */
package com.neusoft.ruidao.course.play;

import android.widget.SeekBar;

class SeekBarChangeHandler implements SeekBar.OnSeekBarChangeListener {

	final CourseSeekBar seekBar;

	SeekBarChangeHandler(CourseSeekBar seekBar) {
		this.seekBar = seekBar;
	}

	@Override
	public void onProgressChanged(SeekBar view, int progress, boolean fromUser) {
		if (fromUser) {
			int duration = seekBar.mediaPlayer.getDuration() - 288;
			// Maps the 0–1000 progress to milliseconds: progress 250 of a 200,000 ms duration
			// gives 50,000. Computing in long keeps the product from overflowing int.
			long newPosition = ((long) duration * progress) / 1000;

			if (!seekBar.seeking) {
				seekBar.mediaPlayer.seekTo((int) newPosition);
			}
			seekBar.controllerBar.setCurrentTime(seekBar.formatTime((int) newPosition));
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar bar) {
		// The bar is refreshed before seeking is set, because updateProgress stops moving the bar
		// once seeking is true.
		seekBar.refreshProgress();

		seekBar.seeking = true;
		if (seekBar.seekListener != null) {
			seekBar.seekListener.onSeekStarted();
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar bar) {
		seekBar.progressHandler.removeMessages(1);

		seekBar.seeking = false;
		int progress = bar.getProgress();
		int duration = seekBar.mediaPlayer.getDuration() - 288;
		long newPosition = ((long) duration * progress) / 1000;
		seekBar.mediaPlayer.seekTo((int) newPosition);

		if (seekBar.seekListener != null) {
			seekBar.seekListener.onSeekEnded((int) newPosition);
		}

		seekBar.updateProgress();
		seekBar.refreshProgress();
		seekBar.progressHandler.sendEmptyMessage(1);
	}

}
