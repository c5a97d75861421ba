/*
 * Records the comment list's scroll state and, during an active scroll that reaches the last row,
 * asks the fragment for the next page while the known total is larger than the number of comments
 * held.
 */
package com.neusoft.ruidao.ui;

import android.widget.AbsListView;

class CommentScrollListener implements AbsListView.OnScrollListener {

    final CourseDetailEvaluatingFragment fragment;

    CommentScrollListener(CourseDetailEvaluatingFragment courseDetailEvaluatingFragment)
    {
        fragment = courseDetailEvaluatingFragment;
    }

    /**
     * 参数firstVisibleItem：当前能看见的第一个列表项ID（从0开始）
     * visibleItemCount：当前能看见的列表项个数
     * totalItemCount：列表项共数
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount)
    {
        RefreshListView refreshListView = (RefreshListView) view;
        //记录当前第一个加载进入可见区域item的Index
        refreshListView.setFirstItemIndex(firstVisibleItem);

        // 滑到最后一条后加载更多数据
        if (fragment.scrollState != SCROLL_STATE_IDLE) {
            // True when the last visible index is the last item. For example, first 10, visible 5
            // and total 15 give 14 == 14. A totalCount of 0 blocks paging.
            if (firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1
                    && fragment.totalCount > 0 && fragment.comments.size() < fragment.totalCount
                    && !fragment.isLoadingMore && !fragment.isLoading) {
                fragment.loadMore();
            }
        }
    }

    /**
     * 记录当前的滚动状态
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        fragment.scrollState = scrollState;
    }
}
