/*
 * Forwards a click on the popup's edit button to MakeCourseFragment.editCourse.
 */
package com.neusoft.ruidao.ui;

import android.view.View;

/**
 * 弹框中编辑按钮的监听事件实现类：点击编辑时，进入编辑课件页面
 */
class EditCourseListener implements View.OnClickListener {
    final MakeCourseFragment owner;

    EditCourseListener(MakeCourseFragment owner) {
        this.owner = owner;
    }

    /**
     * 编辑按钮的监听事件实现方法
     *
     * 点击编辑时，进入编辑课件页面
     */
    @Override
    public void onClick(View view) {
        // editCourse sends owner.selectedCourse, set by the long-click listener, to
        // CourseMakeActivity in edit mode.
        this.owner.editCourse();
    }
}
