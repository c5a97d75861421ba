/*
 * Writes the activity's courseEntity in the background to the same cache path that LoadCourseTask
 * reads, resolved with the application context; nothing is done when the task finishes.
 */
package com.neusoft.ruidao.ui;

import android.os.AsyncTask;

import com.neusoft.ruidao.filecache.StoragePaths;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.util.AppUtil;

class SaveCourseTask extends AsyncTask<Void, Void, Void>
{
    final CourseDetailActivity activity;

    SaveCourseTask(CourseDetailActivity activity)
    {
        this.activity = activity;
    }

    protected Void saveCourse(Void... params)
    {
        AppUtil.saveObject(activity.courseEntity, StoragePaths.getCourseDetailPath(AppState.getContext(), activity.courseId));
        return null;
    }

    @Override
    protected Void doInBackground(Void... params)
    {
        return saveCourse(params);
    }
}
