/*
 * Click handler that always leaves edit mode in CourseMakeActivity, whatever the current top tools
 * state.
 */
package com.neusoft.ruidao.makecourse.main;

import android.view.View;

class TopToolsHideListener
        implements View.OnClickListener
{
    final CourseMakeActivity activity;
    
    TopToolsHideListener(CourseMakeActivity coursemakeactivity)
    {
        activity = coursemakeactivity;
    }
    
    @Override
    public void onClick(View v)
    {
        activity.exitEditMode();
    }
}
