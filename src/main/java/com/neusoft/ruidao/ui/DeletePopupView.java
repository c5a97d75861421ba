/*
 * Floating black popup with a single delete icon, shown over the friend list after a long press on
 * a contact. The long-press listener stores the contact id and label through setContact. A tap on
 * the icon runs removeFriend, which shows the waiting dialog and posts the removal request.
 * RemoveFriendCallback then reports the result back to FriendListView. A back key press or a tap
 * released outside its bounds closes the popup through the list's shared popup controller.
 */
package com.neusoft.ruidao.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.neusoft.ruidao.R;
import com.neusoft.ruidao.net.HttpRequest;
import com.neusoft.ruidao.api.user.RemoveContactApi;

class DeletePopupView extends LinearLayout {
	
	final FriendListView friendView;
	/**
	 * Set by setContact before the popup is shown, and read by DeleteClickListener when the icon
	 * is tapped.
	 */
	String contactId = "";
	String contactJid = "";
	
	/**
	 * True after a back key down reaches this view, so only a full down-then-up press closes the
	 * popup.
	 */
	private boolean backPressed = false;
	
	/**
	 * Pixel size of the popup, read from dimens; dispatchTouchEvent uses it as the bounds for
	 * detecting taps outside the popup.
	 */
	int width;
	int height;

	public void setContact(final String userId, final String userJid) {
		contactId = userId;
		contactJid = userJid;
	}

	public DeletePopupView(final FriendListView friendView, final Context context) {
		super(context);
		this.friendView = friendView;
		
		RelativeLayout wrapperLayout = new RelativeLayout(context);
		width = getResources().getDimensionPixelSize(R.dimen.delete_view_width);
		height = getResources().getDimensionPixelSize(R.dimen.delete_view_height);
		wrapperLayout.setLayoutParams(new LayoutParams(width, height));
		
		ImageView imageView = new ImageView(context);
		imageView.setImageResource(R.drawable.delete_icon_white);
		imageView.setOnClickListener(new DeleteClickListener(this));
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				getResources().getDimensionPixelSize(R.dimen.delete_view_delete_icon_size),
				getResources().getDimensionPixelSize(R.dimen.delete_view_delete_icon_size));
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		imageView.setLayoutParams(params);
		wrapperLayout.addView(imageView);
		
		addView(wrapperLayout);
		
		setBackgroundColor(Color.BLACK);
	}
	
	/**
	 * Reuses the list's single HttpRequest. An existing one has its pending call cancelled before
	 * the new post; otherwise one is created. The request is handed to the waiting dialog before
	 * the post starts.
	 */
	final void removeFriend(final String userId, final String userJid) {
		if (friendView.httpRequest != null) {
			friendView.httpRequest.cancel();
		} else {
			friendView.httpRequest = new HttpRequest();
		}
		
		friendView.showRequestDialog(friendView.httpRequest);
		
		friendView.httpRequest.post(RemoveContactApi.getRemoveUrl(), RemoveContactApi.createRemoveParams(userId),
				new RemoveFriendCallback(this, userId, userJid));
	}

	@Override
	public boolean dispatchKeyEvent(final KeyEvent event) {
		// Every back key event is consumed here, so back never reaches the activity while the
		// popup has focus. An up without a preceding down is ignored.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				backPressed = true;
			} else if (event.getAction() == KeyEvent.ACTION_UP) {
				if (backPressed) {
					backPressed = false;
					friendView.popupController.hide();
				}
			}
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(final MotionEvent ev) {
		// A tap released outside the popup closes it
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			// Coordinates are relative to this view. For a 200 by 100 popup, an up at x 250 or at
			// y -5 counts as outside and closes it.
			if (ev.getX() < 0 || ev.getY() < 0 || ev.getX() > width || ev.getY() > height) {
				friendView.popupController.hide();
				return true;
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
