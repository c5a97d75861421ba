/*
 * Toggles audio for the selected thumbnail: stops playback if the player is playing, otherwise
 * plays the audio path of the selected CoursePic.
 */
package com.neusoft.ruidao.makecourse.main;

import android.view.View;

import com.neusoft.ruidao.makecourse.api.CoursePic;

class PlayToggleListener
        implements View.OnClickListener
{
    final CourseMakeActivity activity;
    
    PlayToggleListener(CourseMakeActivity coursemakeactivity)
    {
        activity = coursemakeactivity;
    }
    
    @Override
    public void onClick(View v)
    {
        if(activity.player != null && activity.player.isPlaying())
        {
            activity.stopPlayback();
        }
        else
        {
            int position = activity.thumbnailAdapter.getSelectedPosition();
            // The selected position must be a valid index into coursePics.
            CoursePic pic = activity.coursePics.get(position);
            // A null player counts as not playing; a picture without audio then leaves the click
            // with no effect.
            if(pic.hasAudio)
            {
                activity.playAudio(pic.getAudio().path);
            }
        }
    }
}
