/*
 * Opens the detail screen for a tapped search result, using the result's key as the course id and
 * its label as the resource type.
 */
package com.neusoft.ruidao.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class CourseItemClickListener2 implements AdapterView.OnItemClickListener
{
	final SearchResultActivity	activity;

	CourseItemClickListener2(final SearchResultActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id)
	{
		// Both values come from the activity's resultAdapter by cell view, so the resource type
		// varies per result.
		String url = activity.resultAdapter.getKey(view);
		String resourceType = activity.resultAdapter.getLabel(view);
		Intent intent = new Intent(activity, CourseDetailActivity.class);
		intent.putExtra("courseID", url);
		intent.putExtra("resourceTypeCode", resourceType);
		activity.startActivity(intent);
	}
}
