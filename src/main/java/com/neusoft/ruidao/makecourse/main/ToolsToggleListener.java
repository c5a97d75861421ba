package com.neusoft.ruidao.makecourse.main;

import android.view.View;

class ToolsToggleListener implements View.OnClickListener {

	final CourseMakeActivity activity;

	ToolsToggleListener(final CourseMakeActivity make) {
		activity = make;
	}

	@Override
	public void onClick(View v) {
		if (activity.topToolsState.equals("top_tools_layout_3_hide"))
			activity.showTopTools();
		else if (activity.topToolsState.equals("top_tools_layout_3_show"))
			activity.hideTopTools();

	}

}
