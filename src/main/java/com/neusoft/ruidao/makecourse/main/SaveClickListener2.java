/*
 * Validates the course name and abstract and, when both are filled, returns them to the caller
 * through the activity result.
 */
package com.neusoft.ruidao.makecourse.main;

import android.content.Intent;
import android.view.View;

import com.neusoft.ruidao.makecourse.util.MakeCourseResourceIds;
import com.neusoft.ruidao.makecourse.util.ToastHelper;

class SaveClickListener2 implements View.OnClickListener
{
    final CourseInfoEditActivity activity;
    
    SaveClickListener2(CourseInfoEditActivity courseinfoeditactivity)
    {
        activity = courseinfoeditactivity;
    }
    
    @Override
    public void onClick(View v)
    {
        String name = activity.nameEdit.getText().toString().trim();
        String abstr = activity.abstractEdit.getText().toString().trim();
        
        // Text that is only whitespace counts as empty after trim; the toast is shown and the
        // activity stays open.
        if(name.equals("") || abstr.equals(""))
        {
            ToastHelper.showResToast(activity, MakeCourseResourceIds.getInstance().getCourseInfoNeedId());
        }
        else
        {
            // 设置返回数据
            Intent data = new Intent();
            data.putExtra("name", name);
            data.putExtra("abstract", abstr);
            // Result code 1 with extras "name" and "abstract"; the caller must check for 1, not
            // RESULT_OK, which is -1.
            activity.setResult(1, data);
            activity.finish();
        }
    }
}
