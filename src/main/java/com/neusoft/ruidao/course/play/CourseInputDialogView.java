/*
 * Inflates a comment input layout into this LinearLayout and closes the floating window through
 * popupManager on cancel or on a Back release. The host fragment supplies the Context through
 * getActivity, so the fragment must be attached when this view is built. The cancel button gets
 * InputCancelClickListener, which reads popupManager from this view. The send button gets a
 * listener whose handler is empty. release nulls every held reference, popupManager included.
 */
package com.neusoft.ruidao.course.play;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.neusoft.ruidao.filecache.ResourceIds;
import com.neusoft.ruidao.manager.FloatingWindowHelper;

public class CourseInputDialogView extends LinearLayout {

	private EditText input = null;

	private Button confirmButton = null;
	private Button cancelButton = null;

	private CoursePlayFragment2 host = null;

	/**
	 * Package-visible because InputCancelClickListener reads it directly to hide the window.
	 */
	FloatingWindowHelper popupManager = null;
	/**
	 * Set by a Back key down, so a Back release hides the popup only after this view has seen a
	 * down.
	 */
	private boolean backPressed = false;

	public CourseInputDialogView(CoursePlayFragment2 host, FloatingWindowHelper popupManager) {
		super(host.getActivity());
		this.host = host;
		this.popupManager = popupManager;
		initViews();
	}

	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) host.getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(ResourceIds.getInstance().getCommentDialogLayoutId(), this);
		input = (EditText) findViewById(ResourceIds.getInstance().getCommentDialogEditTextId());
		confirmButton = (Button) findViewById(ResourceIds.getInstance().getCommentSendBtnId());
		cancelButton = (Button) findViewById(ResourceIds.getInstance().getCommentCancelBtnId());

		cancelButton.setOnClickListener(new InputCancelClickListener(this));
		confirmButton.setOnClickListener(new InputNoopClickListener(this));

	}

	public void release() {
		input = null;

		confirmButton = null;
		cancelButton = null;

		host = null;
		popupManager = null;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back events are always reported as consumed, both down and up, so they never reach
		// super. All other keys take the default dispatch.
		boolean dispatched = true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				backPressed = true;
			} else if ((event.getAction() == KeyEvent.ACTION_UP)
					&& (backPressed)) {
				popupManager.hide();
			}
		} else {

			dispatched = super.dispatchKeyEvent(event);
		}
		return dispatched;
	}

}
