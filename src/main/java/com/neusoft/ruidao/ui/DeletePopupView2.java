/*
 * Black floating popup that holds a centered delete icon inside a fixed-size layout; the icon's
 * DeleteClickListener2 deletes the conversation set by setDeleteTarget. The popup hides itself
 * through the owner's popupHelper after a completed back press or a touch released outside its
 * bounds.
 */
package com.neusoft.ruidao.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.neusoft.ruidao.R;

/** 删除会话窗口 */
class DeletePopupView2 extends LinearLayout {

	final CommunionMessageView owner;

	/**
	 * Start empty and are filled by setDeleteTarget before each show.
	 */
	String contactId = "";
	String label = "";

	public DeletePopupView2(CommunionMessageView owner, Context context) {
		super(context);
		this.owner = owner;

		RelativeLayout layout = new RelativeLayout(context);
		width = getResources().getDimensionPixelSize(R.dimen.delete_view_width);
		height = getResources().getDimensionPixelSize(R.dimen.delete_view_height);
		layout.setLayoutParams(new LinearLayout.LayoutParams(width, height));

		ImageView imageView = new ImageView(context);
		imageView.setImageResource(R.drawable.delete_icon_white);
		int size = getResources().getDimensionPixelSize(
				R.dimen.delete_view_delete_icon_size);
		imageView.setOnClickListener(new DeleteClickListener2(this));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				size, size);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		imageView.setLayoutParams(params);

		layout.addView(imageView);
		addView(layout);
		setBackgroundColor(0xFF000000);
	}

	/**
	 * Fixed bounds in pixels, read from the delete_view dimensions and used as the hit area for
	 * outside-touch hiding.
	 */
	int width;
	int height;

	public void setDeleteTarget(String contactId, String label) {
		this.contactId = contactId;
		this.label = label;
	}

	/**
	 * Set on a back key down, so that only a back release following a down seen here hides the
	 * popup.
	 */
	private boolean touchedDown = false;

	/**
	 * Back key events are always consumed by returning true; other keys go to the default
	 * dispatch.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean rlt = true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				touchedDown = true;
			} else if (event.getAction() == KeyEvent.ACTION_UP
					&& touchedDown == true) {
				touchedDown = false;
				owner.popupHelper.hide();
			}
		} else {
			rlt = super.dispatchKeyEvent(event);
		}
		return rlt;
	}

	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean rlt = true;
		// Only a release counts: e.g. an ACTION_UP at x = -5, or with y greater than height, hides
		// the popup and consumes the event; other touches pass on normally.
		if (event.getAction() == MotionEvent.ACTION_UP
				&& (event.getX() < 0 || event.getY() < 0 || event.getX() > width || event
						.getY() > height)) {
			owner.popupHelper.hide();
		} else {
			rlt = super.dispatchTouchEvent(event);
		}
		return rlt;
	}

}
