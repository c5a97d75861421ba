/*
 * Handles pull-to-refresh on the comment list by starting a CommunityLoadTask "refresh", but only
 * when neither a load-more nor another load is already running.
 */
package com.neusoft.ruidao.ui;


class CommentRefreshListener implements RefreshCallback {

    final CourseDetailEvaluatingFragment fragment;

    CommentRefreshListener(CourseDetailEvaluatingFragment courseDetailEvaluatingFragment)
    {
        fragment = courseDetailEvaluatingFragment;
    }

    @Override
    public void onRefresh(RefreshListView listView)
    {
        // 如果不是加载更多并且当前课程信息已经加载完毕,
        if (!fragment.isLoadingMore && !fragment.isLoading)
        {
            fragment.isLoading = true;
            // 刷新动态交互列表
            CommunityLoadTask loadTask = new CommunityLoadTask(fragment);
            loadTask.execute("refresh");
        }
    }
}
