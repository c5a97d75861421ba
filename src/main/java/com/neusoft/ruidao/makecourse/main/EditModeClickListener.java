/*
 * Switches the picture editor into text-entry mode. It closes any earlier text edit, hides the
 * confirm bar, marks the text button as pressed and shows the text panel. It then focuses
 * picEditText, raises the soft keyboard and sets editState to "pic_edit_edit". It also prepares
 * the shared styleTextHint view: it creates the view and adds it to previewFrame on first use, and
 * on later clicks resets that same view instead of adding another.
 */
package com.neusoft.ruidao.makecourse.main;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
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
		activity.exitTextEditMode();
		// show edit panel
		activity.picEditConfirmLayout.setVisibility(View.GONE);
		activity.picEditTextButton.setBackgroundResource(MakeCourseResourceIds
				.getInstance().getPicEditTextIconPressedId());
		activity.picEditTextLayout.setVisibility(View.VISIBLE);
		// The input method shows the keyboard for the focused view, so focus must be requested
		// before showSoftInput.
		activity.picEditText.requestFocus();
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(activity.picEditText, 0);

		activity.editState = "pic_edit_edit";

		// The hint view is created once and added at index 0, so it sits beneath text views added
		// to previewFrame later.
		if (activity.styleTextHint == null) {
			activity.styleTextHint = new StyleTextHintView(activity,
					MakeCourseResourceIds.getInstance().getStyleTextFrameId());
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.BOTTOM;
			activity.styleTextHint
					.setTextColor(Color.WHITE);
			activity.styleTextHint.setGravity(Gravity.CENTER);
			// getDimension already returns pixels, so the unit must be PX; the default SP unit
			// would scale the size a second time.
			activity.styleTextHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources()
					.getDimension(
							MakeCourseResourceIds.getInstance()
									.getFontSize12Id()));
			activity.styleTextHint.setBackgroundColor(Color.TRANSPARENT);
			activity.styleTextHint.setVisibility(View.VISIBLE);
			activity.previewFrame.addView(activity.styleTextHint, 0, params);
		} else {
			// reset the existing hint view to its default text style
			activity.styleTextHint.setText("");
			// The layout params and transparent background set at creation persist, so only the
			// text, color, gravity, size and visibility are reapplied.
			activity.styleTextHint.setTextColor(Color.WHITE);
			activity.styleTextHint.setGravity(Gravity.CENTER);
			activity.styleTextHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources()
					.getDimension(
							MakeCourseResourceIds.getInstance()
									.getFontSize12Id()));
			activity.styleTextHint.setVisibility(View.VISIBLE);
		}
	}

}
