/*
 * Handles the add-picture toggle by reading the third top toolbar's state string; a string
 * matching neither value leaves the mode unchanged.
 */
package com.neusoft.ruidao.makecourse.main;

import android.view.View;

class ToolsToggleListener implements View.OnClickListener {

	final CourseMakeActivity activity;

	ToolsToggleListener(final CourseMakeActivity make) {
		activity = make;
	}

	@Override
	public void onClick(View v) {
		if (activity.topTools3State.equals("top_tools_layout_3_hide"))
			activity.enterAddPicMode();
		else if (activity.topTools3State.equals("top_tools_layout_3_show"))
			activity.exitAddPicMode();

	}

}
