/*
 * Shows every available favorite in a grid so the user can pick one. The caller's list and handler
 * go straight into a FavoriteListAdapter in its clickable mode, so tapping an item's text posts
 * that item to the handler. The grid reads the very list object the caller passed. The view,
 * adapter and handler references are dropped in onDestroy.
 */
package com.neusoft.ruidao.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.neusoft.ruidao.R;

import java.util.ArrayList;
import java.util.List;

public class AllFavoriteFragment extends BaseFragment {

	private GridView favoriteGrid;

	private FavoriteListAdapter favoriteAdapter;

	private List items = new ArrayList();

	private Handler favoriteHandler;
	
	public AllFavoriteFragment(List allFavorites, Handler favoriteHandler) {
		// Replaces the empty default list with the caller's own list object.
		this.items = allFavorites;
		this.favoriteHandler = favoriteHandler;
	}

	private View createGridView(LayoutInflater inflater, ViewGroup container) {
		View contentView = inflater.inflate(R.layout.personal_card_modify_favorite_fragment_layout,
				container, false);

		favoriteGrid = (GridView) contentView.findViewById(R.id.all_favorite_gridview);

		// 生成Adapter并设置到列表中
		favoriteAdapter = new FavoriteListAdapter(getActivity(), items, true, favoriteHandler, null);
		// The adapter above is built with the clickable flag on and no delete listener, so items
		// in this grid can only be tapped, never deleted.
		favoriteGrid.setAdapter(favoriteAdapter);
		
		return contentView;
	}
	
	public static BaseFragment newInstance(List allFavorites, Handler favoriteHandler) {
		BaseFragment fragment = new AllFavoriteFragment(allFavorites, favoriteHandler);
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return createGridView(inflater, container);
	}

	@Override
	public void handleResult(Object object) {
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Clears the grid, adapter and handler references once the fragment is destroyed.
		favoriteGrid = null;
		favoriteAdapter = null;
		favoriteHandler = null;
	}

}
