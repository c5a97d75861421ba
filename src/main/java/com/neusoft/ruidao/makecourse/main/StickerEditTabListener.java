package com.neusoft.ruidao.makecourse.main;

import android.view.View;

import com.neusoft.ruidao.makecourse.util.MakeCourseResourceIds;

class StickerEditTabListener
        implements View.OnClickListener
{
    final CourseMakeActivity activity;
    
    StickerEditTabListener(CourseMakeActivity coursemakeactivity)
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
            activity.stickerEditTab.setBackgroundResource(MakeCourseResourceIds.getInstance().getStickerEditTabSelectedBg());
            // editOverlay may be null, so it is only shown when present.
            if(activity.editOverlay != null)
                activity.editOverlay.setVisibility(View.VISIBLE);
            activity.stickerEditPanel.setVisibility(View.VISIBLE);
            activity.showStickerEditTools();
            // This is the same state value the picture and text tabs set.
            activity.editState = "pic_edit_edit";
        }
    }
}
