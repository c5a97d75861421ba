/*
 * Toggles whether the current user follows the course node. The state is queried again at click
 * time, then focus is added or removed, the icon is switched and a toast is shown. Any exception,
 * including a focusManager that is still null before CheckFocusStatusTask sets it, shows the
 * failure toast.
 */
package com.neusoft.ruidao.ui;

import android.view.View;

import com.neusoft.ruidao.R;
import com.neusoft.ruidao.filecache.ToastUtil;
import com.neusoft.ruidao.manager.AppState;

class FocusClickListener implements View.OnClickListener
{

    final CourseDetailEvaluatingFragment fragment;

    FocusClickListener(CourseDetailEvaluatingFragment courseDetailEvaluatingFragment)
    {
        fragment = courseDetailEvaluatingFragment;
    }

    @Override
    public void onClick(View v)
    {
        try {
            // 如果已经关注则单击后取消关注
            if (fragment.focusManager.isFocused(AppState.getUserKey())) {
                fragment.focusManager.removeFocus(AppState.getUserKey());
                fragment.focusIcon.setBackgroundResource(R.drawable.unfocus_icon);
                ToastUtil.showResToast(fragment.getActivity(), R.string.course_focus_cancel_success);
            }
            // 如果还没有关注则单击后关注
            else {
                fragment.focusManager.addFocus(AppState.getUserKey());
                fragment.focusIcon.setBackgroundResource(R.drawable.focus_icon);
                ToastUtil.showResToast(fragment.getActivity(), R.string.course_focus_success);
            }
        } catch (Exception e) {
            ToastUtil.showResToast(fragment.getActivity(), R.string.course_focus_failed);
        }
    }
}
