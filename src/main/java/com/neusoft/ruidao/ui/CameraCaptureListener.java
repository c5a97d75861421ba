/*
 * Starts CourseMakeActivity in camera-creation mode when the camera button of MakeCourseFragment
 * is clicked, passing the current user's id.
 */
package com.neusoft.ruidao.ui;

import android.content.Intent;
import android.view.View;

import com.neusoft.ruidao.makecourse.main.CourseMakeActivity;
import com.neusoft.ruidao.manager.AppState;

/**
 * 点击拍照按钮，进入拍照界面的监听事件类
 */
class CameraCaptureListener implements View.OnClickListener {
    final MakeCourseFragment owner;

    CameraCaptureListener(MakeCourseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // getActivity() supplies the Context and is null while the fragment is detached, so this
        // expects the click to come from a shown fragment.
        Intent courseMakeIntent = new Intent(this.owner.getActivity(), CourseMakeActivity.class);
        courseMakeIntent.putExtra("userID", AppState.getUserInfo().userId);
        // GalleryPickListener and editCourse use the same "userID" and "mode" keys and differ only
        // in the mode constant.
        courseMakeIntent.putExtra("mode", CourseMakeActivity.TOOLS_MODE_CREATE_CAMERA);
        this.owner.startActivity(courseMakeIntent);
    }
}
