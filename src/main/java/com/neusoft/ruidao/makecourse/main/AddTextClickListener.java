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
		if (!activity.captionEditText.getText().toString().trim().equals("")) {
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
			activity.textViews.add(textView);
			// Index equals the view's position in textViews at the time it is added.
			textView.setIndex(activity.textViews.size() - 1);
			textView.setStyleTextSelectListener(activity);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			
			params.gravity = Gravity.CENTER;
			// 加入Layout
			activity.overlayContainer.addView(textView, params);
			StyleTextConfig styleTextConfig = new StyleTextConfig(
					activity.captionEditText.getText().toString());
			styleTextConfig.view = textView;
			styleTextConfig.mode = 1;
			// textEditHint is created only in EditModeClickListener, so this path relies on edit
			// mode having been entered first.
			activity.textEditHint.show();
			activity.textEditHint.showText(styleTextConfig);
			activity.selectedTextView = textView;

			// The caption is cleared only after its text has been copied into styleTextConfig.
			activity.captionEditText.setText("");
			activity.resetEditState();
			activity.textEdited = true;
		}
	}

}
