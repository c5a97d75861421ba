/*
 * Supplies the main screen's tab pages from the activity's fragments list and tabNames array, and
 * starts each fragment lazily the first time it becomes the primary page. The tabEnabled flags on
 * the activity record which pages have already been started.
 */
package com.neusoft.ruidao.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

/**
 * Tab-system adapter for main_screen's tab page
 *
 */
class MainPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    FragmentManager fragmentManager;
    final MainScreenActivity activity;

    public MainPagerAdapter(final MainScreenActivity activity,
                            final FragmentManager fm, final int pagerCount) {
        super(fm);
        fragmentManager = fm;
        this.activity = activity;
        // Allocates one flag per page, all false. If fragments holds more pages than pagerCount,
        // setPrimaryItem throws ArrayIndexOutOfBoundsException, because it indexes tabEnabled by
        // the same position.
        activity.tabEnabled = new Boolean[pagerCount];
        for (int i = 0; i < pagerCount; i++) {
            activity.tabEnabled[i] = false;
        }
    }

    @Override
    public int getCount() {
        return activity.fragments.size();
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        // The modulo wraps the index, so with 3 names page 4 reads tabNames[1] (4 % 3 = 1).
        return activity.tabNames[position % activity.tabNames.length].toUpperCase();
    }

    @Override
    public Fragment getItem(final int position) {
        return activity.fragments.get(position);
    }

    @Override
    public void setPrimaryItem(final ViewGroup container, final int position, final Object object) {
        super.setPrimaryItem(container, position, object);
        // setPrimaryItem can run repeatedly for the same page, so the flag makes
        // handleResult(null) run only once per page.
        if (!activity.tabEnabled[position]) {
            activity.tabEnabled[position] = true;
            activity.fragments.get(position).handleResult(null);
        }
    }
}
