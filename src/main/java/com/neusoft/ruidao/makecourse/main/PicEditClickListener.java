/*
 * Handles the edit-picture click on the course-making activity. Outside edit mode it enters edit
 * mode; in edit mode it shows a saving prompt, clears style-text selection and saves the selected
 * page as an image.
 */
package com.neusoft.ruidao.makecourse.main;

import android.view.View;

import com.neusoft.ruidao.makecourse.api.CoursePic;
import com.neusoft.ruidao.makecourse.util.MakeCourseResourceIds;

class PicEditClickListener implements View.OnClickListener {
	
	final CourseMakeActivity activity;
	
	PicEditClickListener(final CourseMakeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View v) {
		// Edit mode is recognised by the second top toolbar's state string being exactly
		// top_tools_layout_2_show.
		if (!activity.topTools2State.equals("top_tools_layout_2_show")) {
			activity.enterEditMode();
		} else {
			activity.showWaitPrompt(MakeCourseResourceIds.getInstance().getSavingStylePicId());
			activity.deselectAllStyleTexts();
			// The selected thumbnail index picks the page and, as a string, names the saved image;
			// index 2 gives "2".
			final int currentPage = activity.thumbnailAdapter.getSelectedPosition();
			final CoursePic simg = activity.coursePics.get(currentPage);
			activity.savePageImage(simg.path, String.valueOf(currentPage));
		}
	}
}
