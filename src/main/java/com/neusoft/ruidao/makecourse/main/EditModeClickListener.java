package com.neusoft.ruidao.makecourse.main;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.neusoft.ruidao.makecourse.api.StyleTextHintView;
import com.neusoft.ruidao.makecourse.util.MakeCourseResourceIds;

/**
 * Class EditModeClickListener.
 * 
 */
class EditModeClickListener implements View.OnClickListener {

	final CourseMakeActivity activity;

	/**
	 * Instantiates a new edit mode click listener.
	 * 
	 * @param base
	 */
	EditModeClickListener(CourseMakeActivity base) {
		this.activity = base;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// The previous edit state is reset first, then the tools are hidden and the edit panel is
		// shown.
		activity.resetEditState();
		// show edit panel
		activity.toolsLayout.setVisibility(View.GONE);
		activity.editModeButton.setBackgroundResource(MakeCourseResourceIds
				.getInstance().getPicEditTextIconPressedId());
		activity.editPanel.setVisibility(View.VISIBLE);
		// The caption field takes focus before showSoftInput, because the keyboard is shown for
		// the focused view.
		activity.captionEditText.requestFocus();
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(activity.captionEditText, 0);

		// Marks the current editing mode as text editing.
		activity.editAction = "pic_edit_edit";

		// The hint view is created once and added at index 0, so it sits beneath text views added
		// to overlayContainer later.
		if (activity.textEditHint == null) {
			activity.textEditHint = new StyleTextHintView(activity,
					MakeCourseResourceIds.getInstance().getStyleTextFrameId());
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.BOTTOM;
			activity.textEditHint
					.setTextColor(Color.WHITE);
			activity.textEditHint.setGravity(Gravity.CENTER);
			activity.textEditHint.setTextSize(activity.getResources()
					.getDimension(
							MakeCourseResourceIds.getInstance()
									.getFontSize12Id()));
			activity.textEditHint.setBackgroundColor(Color.TRANSPARENT);
			activity.textEditHint.setVisibility(View.VISIBLE);
			activity.overlayContainer.addView(activity.textEditHint, 0, params);
		} else {
			// reset the existing hint view to its default text style
			activity.textEditHint.setText("");
			activity.textEditHint.setTextColor(Color.WHITE);
			activity.textEditHint.setGravity(Gravity.CENTER);
			activity.textEditHint.setTextSize(activity.getResources()
					.getDimension(
							MakeCourseResourceIds.getInstance()
									.getFontSize12Id()));
			// A reused hint is reset to empty white centered text each time edit mode is entered.
			activity.textEditHint.setVisibility(View.VISIBLE);
		}
	}

}
