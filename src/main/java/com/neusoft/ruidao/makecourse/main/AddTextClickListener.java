package com.neusoft.ruidao.makecourse.main;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.neusoft.ruidao.makecourse.api.RotatableStyleTextView;
import com.neusoft.ruidao.makecourse.api.StyleTextConfig;
import com.neusoft.ruidao.makecourse.util.MakeCourseResourceIds;
import com.neusoft.ruidao.util.AppUtil;

/**
 * Class AddTextClickListener.
 * 
 */
class AddTextClickListener implements View.OnClickListener {

	final CourseMakeActivity activity;

	/**
	 * Instantiates a new adds the text click listener.
	 * 
	 * @param base
	 */
	AddTextClickListener(CourseMakeActivity base) {
		this.activity = base;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// A blank or whitespace-only caption adds nothing.
		if (!activity.picEditText.getText().toString().trim().equals("")) {
			// The screen width and height are passed from getScreenSize as [0] and [1].
			RotatableStyleTextView textView = new RotatableStyleTextView(
					activity,
					1,
					AppUtil.getScreenSize(activity)[0],
					AppUtil.getScreenSize(activity)[1],
					MakeCourseResourceIds.getInstance().getStyleTextCloseBtnId(),
					MakeCourseResourceIds.getInstance().getStyleTextScaleBtnNormalId(),
					MakeCourseResourceIds.getInstance().getStyleTextScaleBtnPressedId());
			// 将之前输入的字加到新的TextView.同时这个TextView也作为覆盖层的一部分
			activity.styleTextViews.add(textView);
			// Index equals the view's position in styleTextViews at the time it is added.
			textView.setIndex(activity.styleTextViews.size() - 1);
			textView.setStyleTextSelectListener(activity);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			
			params.gravity = Gravity.CENTER;
			// 加入Layout
			activity.previewFrame.addView(textView, params);
			StyleTextConfig styleTextConfig = new StyleTextConfig(
					activity.picEditText.getText().toString());
			styleTextConfig.styleTextView = textView;
			styleTextConfig.type = 1;
			// styleTextHint is created only in EditModeClickListener, so this path relies on edit
			// mode having been entered first.
			activity.styleTextHint.show();
			activity.styleTextHint.showText(styleTextConfig);
			activity.selectedStyleText = textView;

			// The caption is cleared only after its text has been copied into styleTextConfig.
			activity.picEditText.setText("");
			activity.exitTextEditMode();
			activity.textEdited = true;
		}
	}

}
