/*
 * Click handler for the color tab of picture text editing. Only while a style text is selected, it
 * leaves text edit mode, hides the confirm bar, marks the color button pressed, shows the color
 * selector and hint, loads the style's color and sets editState to "pic_edit_edit".
 */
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
        if(activity.selectedStyleText != null)
        {
            activity.exitTextEditMode();
            activity.picEditConfirmLayout.setVisibility(View.GONE);
            activity.picEditColorButton.setBackgroundResource(MakeCourseResourceIds.getInstance().getPicEditColorIconPressedId());
            activity.colorSelectView.setVisibility(View.VISIBLE);
            // styleTextHint may be null, so it is only shown when present.
            if(activity.styleTextHint != null)
                activity.styleTextHint.setVisibility(View.VISIBLE);
            activity.applyColorFromStyle();
            activity.editState = "pic_edit_edit";
        }
    }
}
