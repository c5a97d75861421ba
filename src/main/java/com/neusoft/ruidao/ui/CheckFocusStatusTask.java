/*
 * Looks up the course's publish-subscribe node in the background and reports whether the current
 * user follows it, then updates the evaluating fragment on the main thread. checkFocus stores the
 * node in the fragment's focusManager, which FocusClickListener and sendComment later use, and
 * returns 1 for followed, 2 for not followed and 3 when the lookup or the query fails.
 * onCheckResult sets the matching icon, starts the first comment refresh and removes the loading
 * layout, but does nothing for 3.
 */
package com.neusoft.ruidao.ui;

import android.os.AsyncTask;
import android.view.View;

import com.neusoft.ruidao.R;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.manager.CourseNotifier;
import com.neusoft.ruidao.util.LogUtil;


// 判断当前用户对该课程动态群组的关注状态
class CheckFocusStatusTask extends AsyncTask<String, Void, Integer>
{

    final CourseDetailEvaluatingFragment fragment;

    CheckFocusStatusTask(CourseDetailEvaluatingFragment courseDetailEvaluatingFragment)
    {
        fragment = courseDetailEvaluatingFragment;
    }

    protected Integer checkFocus(String... params) {
        Integer status = 3;
        try {
            // If findNode throws, focusManager keeps its earlier value; while that is still null,
            // isFocused below throws and status stays 3.
            fragment.focusManager = CourseNotifier.getInstance().getClient().findNode(fragment.courseId);
        } catch (Exception e) {

            e.printStackTrace();
            LogUtil.logError("Get Course mXmsNode : " + e.toString());

        }
        try {
            // 查询失败时保持初始值3
            if (fragment.focusManager.isFocused(AppState.getUserKey())) //已关注
            {
                status = 1;
            } else
                status = 2;
        } catch (Exception e) {
            LogUtil.logError("Get Course Message Status Error : " + e.toString());
        }
        return status;
    }

    protected void onCheckResult(Integer result) {
        try {
            // 关注状态查询出错时不做处理
            if (result != 3) {
                // 未关注
                if (result == 2)
                    fragment.focusIcon.setBackgroundResource(R.drawable.unfocus_icon);
                // 已关注
                else if (result == 1)
                    fragment.focusIcon.setBackgroundResource(R.drawable.focus_icon);

                // The first comment load for the course starts here, only once the focus state is
                // known.
                CommunityLoadTask loadTask = new CommunityLoadTask(fragment);
                loadTask.execute("refresh");

                // 控制loading消失
                fragment.loadingLayout.setVisibility(View.GONE);
                fragment.loadingLayout.release();
                // Nulled after release, so a later successful result throws on the line above and
                // the empty catch swallows it.
                fragment.loadingLayout = null;
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected Integer doInBackground(String... params)
    {
        return checkFocus(params);
    }

    @Override
    protected void onPostExecute(Integer result)
    {
        onCheckResult(result);
    }
}
