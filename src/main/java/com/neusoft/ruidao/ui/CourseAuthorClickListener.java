/*
 * Tapping the add-friend icon searches users by the author name currently shown in the fragment.
 */
package com.neusoft.ruidao.ui;

import android.view.View;

class CourseAuthorClickListener implements View.OnClickListener
{

    final CourseDetailCourseFragment fragment;

    CourseAuthorClickListener(CourseDetailCourseFragment courseDetailCourseFragment)
    {
        fragment = courseDetailCourseFragment;
    }

    @Override
    public void onClick(View v)
    {
        fragment.searchFriend(fragment.authorView.getText().toString());
    }
}
