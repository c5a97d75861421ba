/*
 * Drives paging of the search result list: it records the scroll state and, while the list is not
 * idle, asks the activity to load more once the last row is visible.
 */
package com.neusoft.ruidao.ui;

import android.widget.AbsListView;

class SearchScrollListener implements AbsListView.OnScrollListener
{
	final SearchResultActivity	activity;

	SearchScrollListener(final SearchResultActivity activity)
	{
		this.activity = activity;
	}

	/*
	 * 滚动时
	 * 
	 * @param firstVisibleItem:当前能看见的第一个列表项ID（从0开始）
	 * 
	 * @param visibleItemCount:当前能看见的列表项个数（小半个也算）
	 * 
	 * @param totalItemCount:列表项总数
	 */
	@Override
	public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount)
	{
		((RefreshListView) view).setFirstItemIndex(firstVisibleItem);
		// Example: 20 results of itemOffset 45, rows 15–19 visible of 20, gives 15+5-1 == 19, so
		// loadMore runs unless loading is set; with 45 of 45 loaded it stops.
		if (activity.searchFlag != SCROLL_STATE_IDLE
				&& (firstVisibleItem + visibleItemCount - 1) == (totalItemCount - 1)
				&& activity.itemOffset > 0
				&& activity.results.size() < activity.itemOffset && !activity.loading)
		{
			activity.loadMore();
		}
	}

	@Override
	public void onScrollStateChanged(final AbsListView view, final int scrollState)
	{
		activity.searchFlag = scrollState;
	}
}
