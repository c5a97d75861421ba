/*
 * Long-pressing a course cell asks StudyFragment to confirm deleting that course, using the id the
 * adapter gives for the pressed view.
 */
package com.neusoft.ruidao.ui;

import android.view.View;
import android.widget.AdapterView;

import com.neusoft.ruidao.adapter.ThumbListAdapter;

/**
 * 长按课程监听器，删除课程
 */
class CourseLongClickListener implements AdapterView.OnItemLongClickListener
{
	final StudyFragment	fragment;

	CourseLongClickListener(final StudyFragment studyFragment)
	{
		this.fragment = studyFragment;
	}

	@Override
	public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id)
	{
		ThumbListAdapter adapter = (ThumbListAdapter) parent.getAdapter();
		String courseId = adapter.getCourseId(view);
		fragment.confirmDelete(courseId);
		// Returning true consumes the long press, so no ordinary item click follows it.
		return true;
	}
}
