/*
 * Handles a click on an add-picture button. It stops audio that is playing, and if the recorder is
 * recording it clears the recorder's method call info and resets the record button. It then clears
 * the image search history, starts ImageLoaderActivity with the user id, a limit of 1 and type
 * "insert", and saves the clicked view's tag in the activity's addPicTag.
 */
package com.neusoft.ruidao.makecourse.main;

import android.content.Intent;
import android.view.View;

import com.neusoft.ruidao.makecourse.api.MethodCallInfo;
import com.neusoft.ruidao.makecourse.imageloader.ImageLoaderActivity;
import com.neusoft.ruidao.makecourse.imageloader.SearchHistory;
import com.neusoft.ruidao.manager.AppState;

class AddPicListener
        implements View.OnClickListener
{
    final CourseMakeActivity activity;
    
    AddPicListener(CourseMakeActivity coursemakeactivity)
    {
        activity = coursemakeactivity;
    }
    
    @Override
    public void onClick(View v)
    {
        if(activity.player != null && activity.player.isPlaying())
            activity.stopPlayback();
        
        if(activity.recorder != null && activity.recorder.isRecording())
        {
            activity.recorder.setMethodCallInfo((MethodCallInfo)null);
            activity.setRecordButtonUi(false);
        }
        
        SearchHistory.clearSearchHistory(activity);
        Intent intent = new Intent(activity, ImageLoaderActivity.class);
        intent.putExtra("userID", AppState.getUserInfo().userId);
        intent.putExtra("limitNum", 1);
        intent.putExtra("type", "insert");
        activity.startActivity(intent);
        
        String pos = (String)v.getTag();
        if(!pos.equals("add_pic_before") && !pos.equals("add_pic_current"))
        {
            pos.equals("add_pic_after");
        }
        // The view's tag must be a String such as "add_pic_before"; it is stored unchanged, after
        // the picker has already been started.
        activity.addPicTag = pos;
    }
}
