/*
 * Hands an upload request built in MakeCourseFragment.uploadCourse to TaskManager on a background
 * thread.
 */
package com.neusoft.ruidao.ui;

import android.os.AsyncTask;

import com.neusoft.ruidao.makecourse.upload.ApiRequest;
import com.neusoft.ruidao.makecourse.upload.TaskManager;

/**
 * 课件上传异步类线程，把上传请求添加到TaskManager
 */
class UploadCourseTask extends AsyncTask<ApiRequest, Integer, Boolean> {
    final MakeCourseFragment owner;

    UploadCourseTask(MakeCourseFragment owner) {
        this.owner = owner;
    }

    @Override
    protected Boolean doInBackground(ApiRequest... params) {
        // Only the first request is added. The null return carries no result, and no onPostExecute
        // is defined.
        TaskManager.getInstance().addTask(params[0]);
        return null;
    }

}
