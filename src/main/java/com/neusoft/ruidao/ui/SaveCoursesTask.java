package com.neusoft.ruidao.ui;

import android.os.AsyncTask;

import com.neusoft.ruidao.util.AppUtil;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.filecache.StoragePaths;

import java.util.ArrayList;
import java.util.List;

/**
 * 存储课件列表异步类
 */
class SaveCoursesTask extends AsyncTask<Void, Integer, String> {
    final MakeCourseFragment owner;
    private final List courses;

    SaveCoursesTask(MakeCourseFragment owner) {
        this.owner = owner;
        this.courses = new ArrayList(owner.courseList);
    }

    @Override
    protected String doInBackground(Void... params) {
        String retour = null;
        // Writes courseList as it stood when the task was made, since the UI thread goes on
        // changing the list while this runs. Callers therefore reassign courseList before making
        // the task. The return value is always null.
        AppUtil.saveObject(this.courses, StoragePaths.getMakeCourseListPath(this.owner.getActivity(), AppState.getUserInfo().userId));
        return retour;
    }
}
