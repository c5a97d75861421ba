/*
 * Click handler for the alpha tab. Only while a style text is selected, it leaves text edit mode,
 * hides the confirm bar, marks the alpha button pressed, shows the hint and the alpha selector,
 * loads the style's alpha and sets editState to "pic_edit_edit".
 */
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
        if(activity.selectedStyleText != null)
        {
            activity.exitTextEditMode();
            activity.picEditConfirmLayout.setVisibility(View.GONE);
            activity.picEditAlphaButton.setBackgroundResource(MakeCourseResourceIds.getInstance().getPicEditAlphaIconPressedId());
            // styleTextHint may be null, so it is only shown when present.
            if(activity.styleTextHint != null)
                activity.styleTextHint.setVisibility(View.VISIBLE);
            
            activity.alphaSelectView.setVisibility(View.VISIBLE);
            activity.applyAlphaFromStyle();
            activity.editState = "pic_edit_edit";
        }
    }
}
