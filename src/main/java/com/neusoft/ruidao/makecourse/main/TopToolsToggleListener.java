/*
 * Toggles the second top tools bar by entering or leaving edit mode depending on topTools2State;
 * any other state value makes the click do nothing.
 */
package com.neusoft.ruidao.makecourse.main;

import android.view.View;

class TopToolsToggleListener
        implements View.OnClickListener
{
    final CourseMakeActivity activity;
    
    TopToolsToggleListener(CourseMakeActivity coursemakeactivity)
    {
        activity = coursemakeactivity;
    }
    
    @Override
    public void onClick(View v)
    {
        if(activity.topTools2State.equals("top_tools_layout_2_hide"))
            activity.enterEditMode();
        else
        if(activity.topTools2State.equals("top_tools_layout_2_show"))
            activity.exitEditMode();
    }
}
