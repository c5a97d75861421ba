/*
 * Opens ImageLoaderActivity for picking images for a new course when the gallery button of
 * MakeCourseFragment is clicked. Saved search history is cleared before it opens.
 */
package com.neusoft.ruidao.ui;

import android.content.Intent;
import android.view.View;

import com.neusoft.ruidao.makecourse.imageloader.ImageLoaderActivity;
import com.neusoft.ruidao.makecourse.imageloader.SearchHistory;
import com.neusoft.ruidao.makecourse.main.CourseMakeActivity;
import com.neusoft.ruidao.manager.AppState;

/**
 * 点击图库按钮，进入图库界面的监听事件类
 */
class GalleryPickListener implements View.OnClickListener {
    final MakeCourseFragment owner;

    GalleryPickListener(MakeCourseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        Intent courseImageIntent = new Intent(this.owner.getActivity(), ImageLoaderActivity.class);
        courseImageIntent.putExtra("userID", AppState.getUserInfo().userId);
        // These extras match CameraCaptureListener's, except for the gallery mode constant and the
        // added "limitNum" of -1 and "type" of "select".
        courseImageIntent.putExtra("limitNum", -1);
        courseImageIntent.putExtra("type", "select");
        courseImageIntent.putExtra("mode", CourseMakeActivity.TOOLS_MODE_CREATE_GALLERY);
        // SearchHistory.clearSearchHistory runs on every click, before the new activity starts.
        SearchHistory.clearSearchHistory(this.owner.getActivity());
        this.owner.startActivity(courseImageIntent);
    }
}
