/*
 * Serves the activity's pageFragments list to a ViewPager, one fragment per position, with empty
 * page titles.
 */
package com.neusoft.ruidao.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

class FavoritePagerAdapter extends FragmentPagerAdapter {
	final PersonalCardModifyFavoriteActivity activity;

	FragmentManager fragmentManager;

	public FavoritePagerAdapter(
			PersonalCardModifyFavoriteActivity activity,
			FragmentManager fm,
			int viewId) {
		super(fm);
		this.activity = activity;
		this.fragmentManager = fm;
	}

	@Override
	public Fragment getItem(int position) {
		// Each element must be a Fragment because it is cast here; FragmentPagerAdapter asks for a
		// position only when its FragmentManager holds no fragment for it yet.
		return (Fragment) activity.pageFragments.get(position);
	}

	@Override
	public int getCount() {
		return activity.pageFragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return "";
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}

}
