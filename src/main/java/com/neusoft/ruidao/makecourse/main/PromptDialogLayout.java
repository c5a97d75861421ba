/*
 * A floating confirm/cancel prompt. It inflates its layout by resource id and attaches one
 * listener to each button, and both listeners hide the FloatingWindow controller. Confirm
 * additionally calls the PromptDialogListener. A back press also hides the window. release()
 * clears activity and controller, so no click or back press may reach the view afterwards, because
 * each of them calls controller.hide().
 */
package com.neusoft.ruidao.makecourse.main;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.ruidao.makecourse.common.FloatingWindow;
import com.neusoft.ruidao.makecourse.util.MakeCourseResourceIds;

public class PromptDialogLayout extends RelativeLayout {
	
	/**
	 * Set on a back-key down so that only the matching up closes the prompt.
	 */
	private boolean keyDown = false;
	
	private Activity activity;
	
	FloatingWindow controller;
	
	PromptDialogListener listener;
	
	private TextView confirmButton;
	
	private TextView cancelButton;
	
	public PromptDialogLayout(Activity activity, FloatingWindow controller,
			PromptDialogListener listener) {
		super(activity);
		this.activity = activity;
		this.controller = controller;
		this.listener = listener;
		initViews();
	}
	
	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) activity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(MakeCourseResourceIds.getInstance().getPromptDialogLayoutId(), this);
        cancelButton = (TextView) findViewById(MakeCourseResourceIds.getInstance().getPromptDialogCancelBtnId());
        cancelButton.setOnClickListener(new PromptCancelListener(this));
        confirmButton = (TextView) findViewById(MakeCourseResourceIds.getInstance().getPromptDialogConfirmBtnId());
        confirmButton.setOnClickListener(new PromptConfirmListener(this));
	}
	
	public void release() {
		activity = null;
		controller = null;
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back-key events are always consumed. The window hides only on an up that follows a down
		// seen here, so a press that began elsewhere does not close it.
		boolean b = true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				keyDown = true;
			} else if (event.getAction() == KeyEvent.ACTION_UP && keyDown) {
				keyDown = false;
				controller.hide();
			}
		} else {
			b = super.dispatchKeyEvent(event);
		}
		return b;
	}
	
}
