/*
 * Click handler for the font tab. Only while a style text is selected, it leaves text edit mode,
 * hides the confirm bar, marks the font button pressed, shows the hint and the font style
 * selector, loads the style's font and sets editState to "pic_edit_edit".
 */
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
        if(activity.selectedStyleText != null)
        {
            activity.exitTextEditMode();
            activity.picEditConfirmLayout.setVisibility(View.GONE);
            activity.picEditFontButton.setBackgroundResource(MakeCourseResourceIds.getInstance().getPicEditFontIconPressedId());
            // styleTextHint may be null, so it is only shown when present.
            if(activity.styleTextHint != null)
                activity.styleTextHint.setVisibility(View.VISIBLE);
            activity.fontStyleSelectView.setVisibility(View.VISIBLE);
            activity.applyFontFromStyle();
            activity.editState = "pic_edit_edit";
        }
    }
}
