package com.neusoft.ruidao.ui;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

class FavoritePagerAdapter extends android.support.v4.app.t {
	final PersonalCardModifyFavoriteActivity activity;

	android.support.v4.app.n fragmentManager;

	public FavoritePagerAdapter(
			PersonalCardModifyFavoriteActivity activity,
			android.support.v4.app.n fm,
			int viewId) {
		super(fm);
		this.activity = activity;
		this.fragmentManager = fm;
	}

	@Override
	public Fragment a(int position) {
		// Pages come straight from activity.pageFragments. The position must be below its size.
		return (Fragment) activity.pageFragments.get(position);
	}

	@Override
	public int b() {
		return activity.pageFragments.size();
	}

	@Override
	public CharSequence c(int position) {
		// Every page title is empty.
		return "";
	}

	@Override
	public void b(ViewGroup container, int position, Object object) {
		super.b(container, position, object);
	}

}
