package com.neusoft.ruidao.makecourse.main;

import android.media.MediaPlayer;

/**
 * Class PlaybackErrorListener.
 * 
 */
class PlaybackErrorListener implements MediaPlayer.OnErrorListener {

	final CourseMakeActivity activity;

	
	/**
	 * Instantiates a new playback error listener.
	 * 
	 * @param base
	 */
	PlaybackErrorListener(CourseMakeActivity base) {
		this.activity = base;
	}


	/* (non-Javadoc)
	 * @see android.media.MediaPlayer.OnErrorListener#onError(android.media.MediaPlayer, int, int)
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
        activity.stopPlayback();
        // Returning true marks the error handled, so MediaPlayer does not also call the completion
        // listener.
        return true;
	}

}
