package com.neusoft.ruidao.makecourse.main;

import android.view.View;

import com.neusoft.ruidao.makecourse.util.MakeCourseResourceIds;

class PicEditTabListener
        implements View.OnClickListener
{
    final CourseMakeActivity activity;
    
    PicEditTabListener(CourseMakeActivity coursemakeactivity)
    {
        activity = coursemakeactivity;
    }
    
    @Override
    public void onClick(View v)
    {
        // Ignored while no picture is being edited.
        if(activity.editPic != null)
        {
            // Resets all tabs before highlighting this one, so only one tab shows as selected.
            activity.resetEditTabs();
            activity.editToolsLayout.setVisibility(View.GONE);
            activity.picEditTab.setBackgroundResource(MakeCourseResourceIds.getInstance().getPicEditTabSelectedBg());
            activity.picEditPanel.setVisibility(View.VISIBLE);
            // editOverlay may be null, so it is only shown when present.
            if(activity.editOverlay != null)
                activity.editOverlay.setVisibility(View.VISIBLE);
            activity.showPicEditTools();
            // All three edit tabs set the same state value.
            activity.editState = "pic_edit_edit";
        }
    }
}
