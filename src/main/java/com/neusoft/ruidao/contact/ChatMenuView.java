/*
 * Builds the black popup menu shown for a long-pressed chat message, with Copy, Delete and Resend
 * rows split by one-pixel white lines. show() stores the message text and list position before
 * display, and the row listeners read them back through the menu's fields and the rows' view tags.
 * A Back key release, or a tap that ends outside the menu's bounds, hides the popup through the
 * activity's popupHelper.
 */
package com.neusoft.ruidao.contact;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.ruidao.filecache.ResourceIds;

/**
 * 长按消息弹出的菜单
 * 
 */
class ChatMenuView extends LinearLayout {
	final IMChatWindowActivity activity;
	TextView copyButton;
	LinearLayout divider1;
	TextView forwardButton;
	LinearLayout divider2;
	TextView deleteButton;
	/**
	 * Text of the pressed message; Copy puts it on the clipboard and Resend sends it again.
	 */
	String pendingText = "";
	Context context;
	/**
	 * Set when a Back press goes down on this view, so that only a matching release closes the
	 * menu.
	 */
	private boolean keyDown = false;

	/**
	 * Pixel bounds for the outside-tap test; maxWidth is fixed at build time, while each show()
	 * call sets maxHeight.
	 */
	int maxWidth;
	int maxHeight;

	/**
	 * 构造
	 */
	public ChatMenuView(IMChatWindowActivity activity, Context context) {
		super(context);
		this.activity = activity;
		this.context = context;

		// 布局
		LinearLayout mainView = new LinearLayout(this.context);
		maxWidth = this.context.getResources().getDimensionPixelSize(
				ResourceIds.getInstance().getImChatMsgOperationViewWidthId());
		// Fixed width with -2 (wrap content) height, so the height follows whichever rows are
		// visible.
		mainView.setLayoutParams(new LinearLayout.LayoutParams(maxWidth,
				-2));
		mainView.setOrientation(LinearLayout.VERTICAL);
		// 复制
		copyButton = new TextView(this.context);
		copyButton.setText(this.context.getResources().getString(
				ResourceIds.getInstance().getCopyStringId()));
		copyButton.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		// -1 is the color int for opaque white, drawn on the black background set at the end.
		copyButton.setTextColor(-1);
		copyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.getResources()
				.getDimensionPixelOffset(
						ResourceIds.getInstance().getFontSize11Id()));
		copyButton.setOnClickListener(new CopyClickListener(this));
		LinearLayout.LayoutParams copyBtnLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, this.context
						.getResources()
						.getDimensionPixelSize(
								ResourceIds.getInstance().getImChatMsgOperationTextViewHeightId()));
		copyBtnLayoutParams.gravity = Gravity.CENTER;
		copyButton.setLayoutParams(copyBtnLayoutParams);
		copyButton.setPadding(
				this.context.getResources()
						.getDimensionPixelSize(
								ResourceIds.getInstance().getImChatMsgOperationTextMarginLeftId()), 0, 0, 0);
		// 线
		divider1 = new LinearLayout(this.context);
		LinearLayout.LayoutParams divider1Params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 1);
		// Same inset on left and right, so each line is narrower than the rows by twice that
		// margin.
		divider1Params.setMargins(this.context.getResources()
				.getDimensionPixelSize(ResourceIds.getInstance().getImChatMsgOperationLineMarginId()),
				0, this.context.getResources()
						.getDimensionPixelSize(ResourceIds.getInstance().getImChatMsgOperationLineMarginId()),
				0);
		divider1.setLayoutParams(divider1Params);
		divider1.setBackgroundColor(-1);
		// 删除
		forwardButton = new TextView(this.context);
		forwardButton.setText(this.context.getResources().getString(
				ResourceIds.getInstance().getDeleteStringId()));
		forwardButton.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		forwardButton.setTextColor(-1);
		forwardButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.getResources()
				.getDimensionPixelOffset(
						ResourceIds.getInstance().getFontSize11Id()));
		forwardButton.setOnClickListener(new DeleteClickListener(this));
		LinearLayout.LayoutParams forwardBtnLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, this.context
						.getResources()
						.getDimensionPixelSize(
								ResourceIds.getInstance().getImChatMsgOperationTextViewHeightId()));
		forwardBtnLayoutParams.gravity = Gravity.CENTER;
		forwardButton.setLayoutParams(forwardBtnLayoutParams);
		forwardButton.setPadding(
				this.context.getResources()
						.getDimensionPixelSize(
								ResourceIds.getInstance().getImChatMsgOperationTextMarginLeftId()), 0, 0, 0);
		// 线
		divider2 = new LinearLayout(this.context);
		LinearLayout.LayoutParams divider2Params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 1);
		divider2Params.setMargins(
				this.context.getResources().getDimensionPixelSize(
						ResourceIds.getInstance().getImChatMsgOperationLineMarginId()), 0,
				this.context.getResources().getDimensionPixelSize(
						ResourceIds.getInstance().getImChatMsgOperationLineMarginId()), 0);
		divider2.setLayoutParams(divider2Params);
		divider2.setBackgroundColor(-1);
		// 重发
		deleteButton = new TextView(this.context);
		deleteButton.setText(this.context.getResources().getString(
				ResourceIds.getInstance().getReSendStringId()));
		deleteButton.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		deleteButton.setTextColor(-1);
		deleteButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.getResources()
				.getDimensionPixelOffset(
						ResourceIds.getInstance().getFontSize11Id()));
		deleteButton.setOnClickListener(new ResendClickListener(this));
		LinearLayout.LayoutParams deleteBtnLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, this.context
						.getResources()
						.getDimensionPixelSize(
								ResourceIds.getInstance().getImChatMsgOperationTextViewHeightId()));
		deleteBtnLayoutParams.gravity = Gravity.CENTER;
		deleteButton.setLayoutParams(deleteBtnLayoutParams);
		deleteButton.setPadding(
				this.context.getResources()
						.getDimensionPixelSize(
								ResourceIds.getInstance().getImChatMsgOperationTextMarginLeftId()), 0, 0, 0);
		// The order of adding sets the top-to-bottom order: copy, line, delete, line, resend.
		mainView.addView(copyButton);
		mainView.addView(divider1);
		mainView.addView(forwardButton);
		mainView.addView(divider2);
		mainView.addView(deleteButton);
		addView(mainView);
		// -16777216 is opaque black as an ARGB int.
		setBackgroundColor(-16777216);
	}

	/**
	 * 显示
	 */
	public void show(String text, int position, boolean isSelf) {
		// Must run before the menu appears, since the listeners read pendingText and the Integer
		// tags set here.
		pendingText = text;
		forwardButton.setTag(position);
		deleteButton.setTag(position);
		// When isSelf is true, the resend row and its line are shown. With a row height of 40 px,
		// maxHeight becomes 40*3+2 = 122 here and 40*2+1 = 81 below; the extra pixels are the
		// one-pixel lines.
		if (isSelf) {
			divider2.setVisibility(View.VISIBLE);
			deleteButton.setVisibility(View.VISIBLE);
			maxHeight = context.getResources().getDimensionPixelSize(
					ResourceIds.getInstance().getImChatMsgOperationTextViewHeightId()) * 3 + 2;
		} else {
			divider2.setVisibility(View.GONE);
			deleteButton.setVisibility(View.GONE);
			maxHeight = context.getResources().getDimensionPixelSize(
					ResourceIds.getInstance().getImChatMsgOperationTextViewHeightId()) * 2 + 1;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back events are always reported as handled, so they never reach the views below; other
		// keys take the normal dispatch.
		boolean flag = true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Action 0 is ACTION_DOWN and 1 is ACTION_UP; the menu closes on release, and only
			// after a press seen here.
			if (event.getAction() == 0) {
				keyDown = true;
			} else if ((event.getAction() == 1) && (keyDown)) {
				this.activity.popupHelper.hide();
			}
		} else {
			flag = super.dispatchKeyEvent(event);
		}
		return flag;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean flag = true;
		// Action 1 is ACTION_UP. A release left of or above 0, or past maxWidth or maxHeight,
		// closes the menu and is consumed. For example, with maxHeight 81 a release at y = 100
		// closes it.
		if ((ev.getAction() == 1)
				&& ((ev.getX() < 0.0F) || (ev.getY() < 0.0F)
						|| (ev.getX() > maxWidth) || (ev.getY() > maxHeight))) {
			this.activity.popupHelper.hide();
		} else {
			flag = super.dispatchTouchEvent(ev);
		}
		return flag;
	}
}
