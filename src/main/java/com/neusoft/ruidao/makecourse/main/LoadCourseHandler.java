package com.neusoft.ruidao.makecourse.main;

import android.os.Handler;
import android.os.Message;


/**
 * Class LoadCourseHandler.
 * 
 */
class LoadCourseHandler extends Handler {

    final CourseMakeActivity activity;

    /**
     * Instantiates a new load course handler.
     * 
     * @param base
     */
    LoadCourseHandler(final CourseMakeActivity base) {
        activity = base;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public void handleMessage(Message m) {
        // Every message, whatever its what, starts a fresh CoursePackTask, since an AsyncTask
        // instance can execute only once.
        CoursePackTask coursePackTask = new CoursePackTask(activity);
        coursePackTask.execute();
    }

}
