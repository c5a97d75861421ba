package com.neusoft.ruidao.makecourse.main;

import android.media.MediaPlayer;

/**
 * Class PlaybackPreparedListener.
 * 
 */
class PlaybackPreparedListener implements MediaPlayer.OnPreparedListener {

	final CourseMakeActivity activity;

	/**
	 * @param base
	 */
	PlaybackPreparedListener(CourseMakeActivity base) {
		this.activity = base;
	}


	/* (non-Javadoc)
	 * @see android.media.MediaPlayer.OnPreparedListener#onPrepared(android.media.MediaPlayer)
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
        // A prepared callback arriving after player was cleared is ignored.
        if (activity.player != null) {
            activity.isAudioReady = true;
            activity.startPlayback();
        }
	}

}
