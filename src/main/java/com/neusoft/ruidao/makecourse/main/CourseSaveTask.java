/*
 * Hands the first ApiRequest given to execute to the TaskManager singleton on a background thread
 * and returns nothing to the UI thread.
 */
package com.neusoft.ruidao.makecourse.main;

import android.os.AsyncTask;

import com.neusoft.ruidao.makecourse.upload.ApiRequest;
import com.neusoft.ruidao.makecourse.upload.TaskManager;

/**
 * Class CourseSaveTask.
 * 
 */
class CourseSaveTask extends AsyncTask<ApiRequest, Integer, Void> {

    final CourseMakeActivity activity;

    /**
     * Instantiates a new course save task.
     * 
     * @param base
     */
    CourseSaveTask(CourseMakeActivity base) {
        this.activity = base;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.os.AsyncTask#doInBackground(Params[])
     */
    @Override
    protected Void doInBackground(ApiRequest... apiRequests) {
        // Any further requests are ignored, and calling execute with none throws here.
        TaskManager.getInstance().addTask(apiRequests[0]);
        return null;
    }

}
