/*
 * Handles messages for the activity by msg.what. Code 11 passes the MediaItem in obj to
 * onUploadComplete and 12 calls onUploadFailed. Code 16 shows the auth-failed resource toast
 * before onUploadFailed, and 18 passes obj's MediaItem with arg1 as the percent to
 * updateUploadProgress. Other codes are ignored. The no-argument Handler constructor binds it to
 * the looper of the thread that creates it.
 */
package com.neusoft.ruidao.makecourse.main;

import android.os.Handler;
import android.os.Message;

import com.neusoft.ruidao.makecourse.util.MakeCourseResourceIds;
import com.neusoft.ruidao.makecourse.util.ToastHelper;

/**
 * Class CourseMessageHandler.
 * 
 */
class CourseMessageHandler extends Handler {

    final CourseMakeActivity activity;

    /**
     * Instantiates a new course message handler.
     * 
     * @param base
     */
    CourseMessageHandler(CourseMakeActivity base) {
        activity = base;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 11:
                // Senders must put a MediaItem in obj; any other type makes this cast throw
                // ClassCastException.
                MediaItem mediaItem = (MediaItem) msg.obj;
                activity.onUploadComplete(mediaItem);
                break;
            case 12:
                activity.onUploadFailed();
                break;
            case 16:
                ToastHelper.showResToast(activity,
                        MakeCourseResourceIds.getInstance().getAuthFailedId());
                activity.onUploadFailed();
                break;
            case 18:
                int percent = msg.arg1;
                MediaItem uploadMediaItem = (MediaItem) msg.obj;
                activity.updateUploadProgress(uploadMediaItem,
                        percent);
                break;
        }
    }

}
