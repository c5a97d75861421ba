/*
 * On a long press of a course row, selects that course, makes the operation popup visible and
 * shows it through MakeCourseFragment.showPopup. The vertical offset is computed so the popup
 * lines up with the pressed row. It uses the window's visible top, the fixed title and tab heights
 * from dimension resources, and the row's own top and height.
 */
package com.neusoft.ruidao.ui;

import android.graphics.Rect;
import android.view.View;
import android.widget.AdapterView;

import com.neusoft.ruidao.R;
import com.neusoft.ruidao.util.AppUtil;

/**
 * 课件列表项中长点击事件的监听函数：长点击事件主要用于弹出编辑课件的相关操作视图
 */
class CourseItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final MakeCourseFragment owner;

    CourseItemLongClickListener(MakeCourseFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        owner.operationPopup.setVisibility(View.VISIBLE);
        Rect visibleFrame = new Rect();
        this.owner.getActivity().getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(visibleFrame);
        int viewTop = visibleFrame.top;
        int operationLayoutHeight = (int) this.owner.getActivity().getResources().getDimension(R.dimen.course_list_item_operation_layout_height);
        float screenHalfHeight = (float) AppUtil.getScreenSize(this.owner.getActivity())[1] / 2;
        // 被长按的列表项中心在屏幕上的纵坐标
        float pointY = viewTop + this.owner.getActivity().getResources().getDimension(R.dimen.title_layout_height) +
                this.owner.getActivity().getResources().getDimension(R.dimen.tab_indicator_layout_height) + this.owner.getActivity().getResources().getDimension(R.dimen.tab_indicator_layout_bottom)
                + view.getHeight() / 2 + view.getTop();
        // offsetY is half the popup height plus half the screen height minus the row centre, and
        // showPopup gets its negation. Example: screen 1920 gives 960, popup 200, row centre 400,
        // so offsetY = 100 + 960 - 400 = 660 and showPopup(-660). view.getHeight() / 2 uses
        // integer division, so a 151-pixel row adds 75.
        int offsetY = (int) (operationLayoutHeight / 2 + screenHalfHeight - pointY);
        // selectedCourse is set before the popup shows, so its delete and edit listeners act on
        // this row.
        this.owner.selectedCourse = this.owner.courseAdapter.getItemAt(view);
        this.owner.showPopup(-offsetY);
        // Returning true consumes the long press, so the item click listener does not also play
        // the course.
        return true;
    }
}
