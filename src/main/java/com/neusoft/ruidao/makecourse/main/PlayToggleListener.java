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
        // If audio is playing, a click stops it. Otherwise it plays the selected picture's audio,
        // if any.
        if(activity.mediaPlayer != null && activity.mediaPlayer.isPlaying())
        {
            activity.stopAudio();
        }
        else
        {
            int position = activity.thumbnailAdapter.getSelectedPosition();
            // The selected position must be a valid index into picList.
            CoursePic pic = (CoursePic)activity.picList.get(position);
            if(pic.hasAudio)
            {
                activity.playAudio(pic.getAudio().filePath);
            }
        }
    }
}
