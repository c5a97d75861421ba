/*
 * Plays a course when its row in MakeCourseFragment's list is tapped, opening
 * CourseAudioPicturePlayerActivity with the item's file path and title.
 */
package com.neusoft.ruidao.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.neusoft.ruidao.course.play.CourseAudioPicturePlayerActivity;
import com.neusoft.ruidao.makecourse.main.MediaItem;

/**
 * 课件列表项中点击事件的监听响应函数：点击事件主要用于播放课件
 */
class CourseItemClickListener implements AdapterView.OnItemClickListener {
    final MakeCourseFragment owner;

    CourseItemClickListener(MakeCourseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String url = "";
        Intent intent = new Intent(this.owner.getActivity(), CourseAudioPicturePlayerActivity.class);
        // The item is looked up from the row view through courseAdapter.getItemAt, not from
        // position. getItemAt must return a non-null item, or reading filePath throws a
        // NullPointerException.
        MediaItem item = this.owner.courseAdapter.getItemAt(view);
        url = item.filePath;
        // The keys "path" and "title" carry the item's filePath and title to the player.
        intent.putExtra("path", url);
        intent.putExtra("title", item.title);
        this.owner.startActivity(intent);
    }
}
