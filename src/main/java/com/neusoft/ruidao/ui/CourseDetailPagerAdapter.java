package com.neusoft.ruidao.ui;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

class CourseDetailPagerAdapter extends android.support.v4.app.t
{

    final CourseDetailActivity activity;


    // holding the fragment manager
    android.support.v4.app.n fragmentManager;

    public CourseDetailPagerAdapter(CourseDetailActivity owner, android.support.v4.app.n fm, int mode)
    {
        super(fm);
        activity = owner;
        fragmentManager = fm;

    }

    /**
     * Uses the same position as the tab titles, so fragments needs an entry for each of the
     * tabNames.length positions that b() reports.
     */
    @Override
    public Fragment a(int position)
    {

        return activity.fragments.get(position);
    }

    @Override
    public int b()
    {
        return activity.tabNames.length;
    }

    @Override
    public void b(ViewGroup container, int position, Object object)
    {
        super.b(container, position, object);


    }

    @Override
    public CharSequence c(int position)
    {
        return activity.tabNames[position % activity.tabNames.length].toUpperCase();
    }
}
