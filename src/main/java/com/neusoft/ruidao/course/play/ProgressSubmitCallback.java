/*
 * Handles the reply to a post from submitProgress. status is the percent string given there; when
 * parseProgressResponse returns true and that string is "100", a course_video_complete broadcast
 * carries the fragment's course id. Failures are only logged with their message.
 */
package com.neusoft.ruidao.course.play;

import android.content.Intent;

import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.net.RequestCallback;
import com.neusoft.ruidao.api.user.ResourceProgressApi;
import com.neusoft.ruidao.util.LogUtil;

class ProgressSubmitCallback extends RequestCallback {
    final CoursePlayFragment owner;

    private final String status;

    ProgressSubmitCallback(CoursePlayFragment coursePlayFragment, String status) {
        owner = coursePlayFragment;
        this.status = status;
    }

    @Override
    public void onSuccess(Object obj) {
        if (ResourceProgressApi.parseProgressResponse((String) obj)) {
            if (status.equals("100")) {
                Intent intent = new Intent();
                intent.setAction("course_video_complete");
                intent.putExtra("courseID",
                        owner.courseId);
                AppState.getContext().sendBroadcast(intent);
            }
        }
    }

    @Override
    public void onFailure(Throwable error, int statusCode, String strMsg) {
        LogUtil.logError("SubmitCourseProgress onFailure strMsg=" + strMsg);
    }
}
