/*
 * Single-method callback that receives the RefreshListView being refreshed.
 */
package com.neusoft.ruidao.ui;

public interface RefreshCallback
{
	void onRefresh(final RefreshListView listView);
}
