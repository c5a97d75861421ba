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
        // Does nothing when there are no pictures.
        if(activity.picList.size() > 0)
            if(activity.createFrom.equals("course_create_from_camera"))
            {
                // For camera-created courses, showing the list also hides the camera tools, and
                // hiding it uses the camera variant.
                if(activity.picListState.equals("pic_list_view_hide"))
                {
                    activity.showPicList();
                    activity.hideCameraTools();
                }
                else
                if(activity.picListState.equals("pic_list_view_show"))
                    activity.hidePicListForCamera();
            } else
            if(activity.picListState.equals("pic_list_view_hide"))
                activity.showPicList();
            else
            if(activity.picListState.equals("pic_list_view_show"))
                activity.hidePicList();
    }
}
