package com.neusoft.ruidao.course.play;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {

	final CourseSeekBar seekBar;

	ProgressHandler(CourseSeekBar seekBar) {
		this.seekBar = seekBar;
	}

	@Override
	public void handleMessage(Message msg) {
		int pos = 0;

		switch (msg.what) {
		case 1:
			pos = seekBar.updateProgress();
			if (seekBar.mediaPlayer.isPlaying()) {
				if (seekBar.seekListener != null) {
					seekBar.seekListener.onProgressUpdate(pos);
				}
				msg = obtainMessage(1);
				// The delay is a tenth of what is left of the current second: position 2,300 gives
				// 70 ms, and at least 1 ms, so the last 9 ms of a second do not spin the UI thread.
				// The chain ends once the player is paused.
				sendMessageDelayed(msg, Math.max(1, (1000 - (pos % 1000)) / 10));
			}
			break;

		default:
			break;
		}
	}
}
