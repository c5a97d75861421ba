package com.neusoft.ruidao.makecourse.main;

import android.view.View;

import com.neusoft.ruidao.makecourse.util.MakeCourseResourceIds;

class TextEditTabListener
        implements View.OnClickListener
{
    final CourseMakeActivity activity;
    
    TextEditTabListener(CourseMakeActivity coursemakeactivity)
    {
        activity = coursemakeactivity;
    }
    
    @Override
    public void onClick(View v)
    {
        // Ignored while no picture is being edited. Other tabs are reset before this one is
        // highlighted.
        if(activity.editPic != null)
        {
            activity.resetEditTabs();
            activity.editToolsLayout.setVisibility(View.GONE);
            activity.textEditTab.setBackgroundResource(MakeCourseResourceIds.getInstance().getTextEditTabSelectedBg());
            // editOverlay may be null, so it is only shown when present.
            if(activity.editOverlay != null)
                activity.editOverlay.setVisibility(View.VISIBLE);
            
            activity.textEditPanel.setVisibility(View.VISIBLE);
            activity.showTextEditTools();
            // This is the same state value the picture and sticker tabs set.
            activity.editState = "pic_edit_edit";
        }
    }
}
