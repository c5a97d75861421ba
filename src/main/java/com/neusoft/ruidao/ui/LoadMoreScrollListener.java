/*
 * Pages in more of my courses as the list scrolls. onScrollStateChanged stores the scroll state in
 * fragment.page, and onScroll loads the next page when the list nears its end.
 */
package com.neusoft.ruidao.ui;

import android.widget.AbsListView;

class LoadMoreScrollListener implements AbsListView.OnScrollListener {
	
	final StudyFragment fragment;
	
	LoadMoreScrollListener(final StudyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScroll(final AbsListView view, final int firstVisibleItem,
			final int visibleItemCount, final int totalItemCount) {
		// fragment.page holds the last scroll state, so no load starts while the list is idle.
		if (fragment.page != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// Near the end of the list: load the next page if more courses remain
			if (firstVisibleItem + visibleItemCount - 1 >= totalItemCount - 3) {
				// A zero courseCount never loads more, and loadingMore keeps a second request from
				// starting while one is in progress.
				if (fragment.courseCount > 0 && fragment.myCourses.size() < fragment.courseCount) {
					if (!fragment.loadingMore) {
						fragment.loadMoreCourses();
					}
				}
			}
		}
	}

	@Override
	public void onScrollStateChanged(final AbsListView view, final int scrollState) {
		fragment.page = scrollState;
	}
}
