/*
 * Reads the cached course for the activity's courseId in the background, then on the main thread
 * either binds it or asks the activity to retry. When the temp file exists, its length replaces
 * the cached fileSize. A missing cached object returns false, which leads to a retry.
 */
package com.neusoft.ruidao.ui;

import android.os.AsyncTask;

import com.neusoft.ruidao.filecache.StoragePaths;
import com.neusoft.ruidao.model.CourseEntity;
import com.neusoft.ruidao.util.AppUtil;

import java.io.File;

class LoadCourseTask extends AsyncTask<Void, Void, Boolean>
{
    final CourseDetailActivity activity;

    LoadCourseTask(CourseDetailActivity activity)
    {
        this.activity = activity;
    }

    protected Boolean loadCourse(Void... params) {
        CourseEntity course = (CourseEntity) AppUtil.loadObject(StoragePaths.getCourseDetailPath(activity, activity.courseId));
        if (course != null) {
            // Assigned on the background thread, before onLoadResult calls bindCourse on the main
            // thread.
            activity.courseEntity = course;
            File courseFile = new File(activity.getTempFilePath());
            if (courseFile.exists()) {
                activity.courseEntity.fileSize = courseFile.length();
            }
            return true;
        } else
            return false;
    }

    protected void onLoadResult(Boolean result)
    {
        if (result)
        {
            activity.bindCourse();
        }
        else
        {
            activity.retryLoading();
        }
    }

    @Override
    protected Boolean doInBackground(Void... params)
    {
        return loadCourse(params);
    }

    @Override
    protected void onPostExecute(Boolean result)
    {
        onLoadResult(result);
    }
}
