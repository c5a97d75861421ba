/*
 * Opens the course detail screen when a course cell in either of StudyFragment's grids is tapped,
 * passing the course id from the grid's adapter and a fixed COURSE resource type.
 */
package com.neusoft.ruidao.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.neusoft.ruidao.adapter.ThumbListAdapter;

class CourseClickListener implements AdapterView.OnItemClickListener
{
	final StudyFragment	fragment;

	CourseClickListener(final StudyFragment studyFragment)
	{
		this.fragment = studyFragment;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id)
	{
		ThumbListAdapter adapter = (ThumbListAdapter) parent.getAdapter();
		// The id is looked up from the tapped cell view rather than from the position argument.
		String courseId = adapter.getCourseId(view);
		Intent intent = new Intent(fragment.getActivity(), CourseDetailActivity.class);
		intent.putExtra("courseID", courseId);
		intent.putExtra("resourceTypeCode", "COURSE");
		fragment.getActivity().startActivity(intent);
	}
}
