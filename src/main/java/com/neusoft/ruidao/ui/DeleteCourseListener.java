/*
 * Forwards a click on the popup's delete button to MakeCourseFragment.deleteCourse.
 */
package com.neusoft.ruidao.ui;

import android.view.View;

/**
 * 弹框中删除按钮的监听事件实现类：点击删除时，调用方法删除此课件
 */
class DeleteCourseListener implements View.OnClickListener {
    final MakeCourseFragment owner;

    DeleteCourseListener(MakeCourseFragment owner) {
        this.owner = owner;
    }

    /**
     * 删除按钮的监听事件实现方法
     *
     * 点击删除时，调用方法删除此课件
     */
    @Override
    public void onClick(View view) {
        // deleteCourse acts on owner.selectedCourse, which the long-click listener sets before the
        // popup is shown.
        this.owner.deleteCourse();
    }
}
