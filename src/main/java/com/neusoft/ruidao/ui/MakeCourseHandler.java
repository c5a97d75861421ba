/*
 * Receives upload-status and notice messages for MakeCourseFragment and routes each by its what
 * code. 11 completes the course in msg.obj, 12 and 13 both reset it, 14 refreshes and saves it,
 * and 18 updates the cache only. 16 and 17 show resource toasts, and any other code is ignored.
 */
package com.neusoft.ruidao.ui;

import android.os.Handler;
import android.os.Message;

import com.neusoft.ruidao.makecourse.main.MediaItem;
import com.neusoft.ruidao.makecourse.util.MakeCourseResourceIds;
import com.neusoft.ruidao.makecourse.util.ToastHelper;

/**
 * 自定义 Handler
 */
class MakeCourseHandler extends Handler {
    final MakeCourseFragment owner;

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates the
     * handler, here the fragment's field initialiser.
     */
    MakeCourseHandler(MakeCourseFragment owner) {
        this.owner = owner;
    }

    /**
     * 处理课件上传状态变化以及提示相关的消息
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 11:
                // For cases 11 to 14 and 18, msg.obj must be a MediaItem, or the cast throws
                // ClassCastException.
                this.owner.completeCourseStatus((MediaItem) msg.obj);
                break;
            case 12:
                this.owner.resetCourseStatus((MediaItem) msg.obj);
                break;
            case 13:
                this.owner.resetCourseStatus((MediaItem) msg.obj);
                break;
            case 14:
                this.owner.refreshCourse((MediaItem) msg.obj);
                break;
            case 16:
                // Cases 16 and 17 do not read msg.obj; the toast text comes from
                // MakeCourseResourceIds.
                ToastHelper.showResToast(
                        this.owner.getActivity(),
                        MakeCourseResourceIds.getInstance().getAuthFailedId());
                break;
            case 17:
                ToastHelper.showResToast(
                        this.owner.getActivity(),
                        MakeCourseResourceIds.getInstance().getCourseFileErrorId());
                break;
            case 18:
                this.owner.filterCourses((MediaItem) msg.obj);
                break;
        }
    }
}
