package com.neusoft.ruidao.ui;

/**
 * Page changes of the course detail tabs: leaving a page closes the reply box of the interaction
 * tab.
 */
class CoursePagerListener implements TabPageChangeListener {

	final CourseDetailActivity activity;

	CoursePagerListener(CourseDetailActivity that) {
		this.activity = that;
	}

	@Override
	public void onPageSelected(int position) {
		if (activity.studyFragment != null) {
			activity.studyFragment.hideReplyBox();
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
