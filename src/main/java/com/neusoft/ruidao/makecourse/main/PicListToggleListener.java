/*
 * Shows or hides the picture list; does nothing while coursePics is empty or while picListState
 * holds any value other than the two show and hide strings.
 */
package com.neusoft.ruidao.makecourse.main;

import android.view.View;

class PicListToggleListener
        implements View.OnClickListener
{
    final CourseMakeActivity activity;
    
    PicListToggleListener(CourseMakeActivity coursemakeactivity)
    {
        activity = coursemakeactivity;
    }
    
    @Override
    public void onClick(View v)
    {
        if(activity.coursePics.size() > 0)
            if(activity.mode.equals(CourseMakeActivity.TOOLS_MODE_CREATE_CAMERA))
            {
                if(activity.picListState.equals("pic_list_view_hide"))
                {
                    activity.showPicList();
                    activity.enterBrowseMode();
                }
                else
                if(activity.picListState.equals("pic_list_view_show"))
                    activity.enterCaptureMode();
            } else
            if(activity.picListState.equals("pic_list_view_hide"))
                activity.showPicList();
            else
            if(activity.picListState.equals("pic_list_view_show"))
                activity.hidePicList();
    }
}
