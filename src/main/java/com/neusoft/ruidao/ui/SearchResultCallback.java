/*
 * Applies a search reply to SearchResultActivity according to the action it was built with:
 * "refresh" replaces the results and "load_more" appends to them. On success showResults runs for
 * any action string.
 */
package com.neusoft.ruidao.ui;

import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.net.RequestCallback;
import com.neusoft.ruidao.api.user.SearchResourceApi;
import com.neusoft.ruidao.util.LogUtil;

class SearchResultCallback extends RequestCallback
{
	final SearchResultActivity	activity;
	private final String		action;

	SearchResultCallback(final SearchResultActivity activity, final String action)
	{
		this.activity = activity;
		this.action = action;
	}

	@Override
	public void onSuccess(final Object content)
	{
		if (SearchResourceApi.parseSearchResponse((String) content))
		{
			// itemOffset takes the server's total record count, which SearchScrollListener
			// compares with results.size() to decide whether more pages remain.
			activity.itemOffset = SearchResourceApi.getRecordSum();
			if (action.equals("refresh"))
				activity.results = SearchResourceApi.getSearchResults();
			else if (action.equals("load_more"))
				activity.results.addAll(SearchResourceApi.getSearchResults());
			activity.showResults();
		}
		else
		{
			// A failed refresh shows the empty view, while a failed load-more keeps the rows
			// already shown and calls onLoadFailed.
			if (action.equals("refresh"))
				activity.showEmptyView();
			else if (action.equals("load_more"))
				activity.onLoadFailed();
		}
	}

	@Override
	public void onFailure(final Throwable error, final int statusCode, final String strMsg)
	{
		LogUtil.logError("Search onFailure strMsg=" + strMsg);
		if (statusCode == 401)
		{
			// A 401 only triggers relogin; the activity's empty or failed views are not touched.
			AppState.relogin();
		}
		else
		{
			if (action.equals("refresh"))
				activity.showEmptyView();
			else if (action.equals("load_more"))
				activity.onLoadFailed();
		}
	}
}
