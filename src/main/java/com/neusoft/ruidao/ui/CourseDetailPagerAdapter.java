package com.neusoft.ruidao.ui;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

class CourseDetailPagerAdapter extends android.support.v4.app.FragmentPagerAdapter
{

    final CourseDetailActivity activity;


    // holding the fragment manager
    android.support.v4.app.FragmentManager fragmentManager;

    public CourseDetailPagerAdapter(CourseDetailActivity owner, android.support.v4.app.FragmentManager fm, int mode)
    {
        super(fm);
        activity = owner;
        fragmentManager = fm;

    }

    /**
     * Uses the same position as the tab titles, so fragments needs an entry for each of the
     * tabNames.length positions that getCount() reports.
     */
    @Override
    public Fragment getItem(int position)
    {

        return activity.fragments.get(position);
    }

    @Override
    public int getCount()
    {
        return activity.tabNames.length;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object)
    {
        super.setPrimaryItem(container, position, object);


    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        return activity.tabNames[position % activity.tabNames.length].toUpperCase();
    }
}
