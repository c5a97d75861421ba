/*
 * Starts a friend search with the trimmed text of the search box, ignoring clicks when that text
 * is empty or only whitespace.
 */
package com.neusoft.ruidao.ui;

import android.view.View;

class SearchClickListener implements View.OnClickListener
{
	final SearchFriendActivity	activity;

	SearchClickListener(final SearchFriendActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(final View v)
	{
		if (activity.searchEditText.getText().toString().trim().equals("") == false)
		{
			activity.searchUser(activity.searchEditText.getText().toString().trim());
		}
	}
}
