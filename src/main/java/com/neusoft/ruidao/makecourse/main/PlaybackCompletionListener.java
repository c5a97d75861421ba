package com.neusoft.ruidao.makecourse.main;

import android.media.MediaPlayer;

/**
 * Class PlaybackCompletionListener.
 * 
 */
class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    final CourseMakeActivity activity;

    /**
     * Instantiates a new playback completion listener.
     * 
     * @param base
     */
    PlaybackCompletionListener(CourseMakeActivity base) {
        this.activity = base;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.media.MediaPlayer.OnCompletionListener#onCompletion(android.media
     * .MediaPlayer)
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // Reaching the end of the media stops playback the same way the error listener does.
        activity.stopPlayback();
    }

}
