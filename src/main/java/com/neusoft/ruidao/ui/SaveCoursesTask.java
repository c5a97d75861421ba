package com.neusoft.ruidao.ui;

import android.os.AsyncTask;

import com.neusoft.ruidao.util.AppUtil;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.filecache.StoragePaths;

/**
 * 存储课件列表异步类
 */
class SaveCoursesTask extends AsyncTask<Void, Integer, String> {
    final MakeCourseFragment owner;

    SaveCoursesTask(MakeCourseFragment owner) {
        this.owner = owner;
    }

    @Override
    protected String doInBackground(Void... params) {
        String retour = null;
        // Writes courseList as it stands when the background work runs. Callers therefore reassign
        // courseList before calling execute. The return value is always null.
        AppUtil.saveObject(this.owner.courseList, StoragePaths.getMakeCourseListPath(this.owner.getActivity(), AppState.getUserInfo().userId));
        return retour;
    }
}
