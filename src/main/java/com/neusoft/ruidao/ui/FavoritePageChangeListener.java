/*
 * Keeps the page indicator in step with the favorites pager by passing each newly selected page
 * index to the prompt layout; the scroll callbacks do nothing.
 */
package com.neusoft.ruidao.ui;

import android.support.v4.view.ViewPager;

class FavoritePageChangeListener implements ViewPager.OnPageChangeListener {

	final PersonalCardModifyFavoriteActivity activity;

	FavoritePageChangeListener(PersonalCardModifyFavoriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int arg0) {
		activity.promptLayout.setPromptIcon(arg0);
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

}
