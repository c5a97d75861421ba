/*
 * Submits a new search from the result screen: a non-blank trimmed query is stored on the activity
 * and loaded as a "refresh", the list jumps back to its first row, the loading layout is shown and
 * the soft keyboard is hidden.
 */
package com.neusoft.ruidao.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SearchSubmitListener implements View.OnClickListener
{
	final SearchResultActivity	activity;

	SearchSubmitListener(final SearchResultActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(final View v)
	{
		String searchString = activity.searchEditText.getText().toString().trim();
		
		if (searchString.equals("") == false)
		{
			activity.searchString = searchString;
			activity.loadSearchResults(activity.searchString, "refresh");
			activity.resultList.requestFocusFromTouch();
			activity.resultList.setSelection(0);
			activity.loadingLayout.setVisibility(View.VISIBLE);
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}
}
