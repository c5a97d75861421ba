/*
 * Loads MakeCourseFragment's saved course list on a background thread. Back on the UI thread, it
 * prunes and resets the list, publishes it to CourseCache and the adapter, and hides the loading
 * view. doInBackground only reads the current user's file; every change to fragment state happens
 * in onPostExecute through showCourses.
 */
package com.neusoft.ruidao.ui;

import android.os.AsyncTask;
import android.view.View;

import com.neusoft.ruidao.util.AppUtil;
import com.neusoft.ruidao.makecourse.main.MediaItem;
import com.neusoft.ruidao.makecourse.common.CourseCache;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.filecache.StoragePaths;

import java.io.File;
import java.util.Iterator;
import java.util.List;

/**
 * 加载课件列表异步类
 */
class LoadCoursesTask extends AsyncTask<Void, Integer, List> {
    final MakeCourseFragment owner;

    LoadCoursesTask(MakeCourseFragment owner) {
        this.owner = owner;
    }

    /**
     * 通过工具函数读取本地缓存的课件列表，结果返回showCourses进行界面的加载显示
     * :return: 如果课件存在，就返回List, 否则返回null
     */
    @Override
    protected List doInBackground(Void... params) {
        // The loaded object is cast to List without a type check.
        return (List) AppUtil.loadObject(StoragePaths.getMakeCourseListPath(this.owner.getActivity(), AppState.getUserInfo().userId));
    }

    @Override
    protected void onPostExecute(List courses) {
        showCourses(courses);
    }

    /**
     * list为null时不作赋值，直接让进度条消失
     * @param list 读取到的课件列表
     */
    protected void showCourses(List list) {
        // On null the fragment keeps its current courseList, which starts as the empty list, so
        // the empty view stays.
        if (list != null) {
            this.owner.courseList = list;
            Iterator iterator = this.owner.courseList.iterator();
            // 当加载时，如果文件不存在则删除
            while (iterator.hasNext()) {
                MediaItem item = (MediaItem) iterator.next();
                // Items whose filePath no longer exists are removed through the iterator. Because
                // courseList is this same list object, the removal applies to owner.courseList
                // too.
                if (!new File(item.filePath).exists()) {
                    iterator.remove();
                    continue;
                } else if (item.status != 1) {
                    item.status = 0;
                }
            }
            // CourseCache and the adapter receive the same pruned list object as courseList.
            CourseCache.setItems(list);
            this.owner.courseAdapter.setItems(list);
        }
        // The loading view is hidden and released whether or not a list was read.
        this.owner.loadingLayout.setVisibility(View.GONE);
        this.owner.loadingLayout.release();
        if (this.owner.courseList.size() > 0) {
            this.owner.emptyLayout.setVisibility(View.GONE);
        }
    }
}
