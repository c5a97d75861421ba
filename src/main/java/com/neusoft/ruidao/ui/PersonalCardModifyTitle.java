/*
 * A compound title bar that inflates its own layout into itself in the constructor and binds a
 * back arrow, a label and a right-hand button. The hosting activity supplies the click listeners
 * for these through the setters. releaseViews drops the view references, so the setters may only
 * be called between construction and release.
 */
package com.neusoft.ruidao.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.ruidao.R;

/**
 * 个人名片界面修改name/major界面的抬头组
 */
public class PersonalCardModifyTitle extends RelativeLayout {

	private TextView titleLabel, titleBtn;
	private ImageView backArrow;

	public PersonalCardModifyTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.personal_card_modify_title, this);
		bindViews();
	}

	private void bindViews() {
		backArrow = (ImageView) findViewById(R.id.back_arrow);
		titleLabel = (TextView) findViewById(R.id.title_label);
		titleBtn = (TextView) findViewById(R.id.title_btn);
	}

	protected void releaseViews() {
		backArrow = null;
		titleLabel = null;
		titleBtn = null;
	}

	public void setTitle(String title, OnClickListener backListener) {
		titleLabel.setText(title);
		// Both edit activities pass their back listener here, so tapping the title acts the same
		// as tapping the arrow.
		titleLabel.setOnClickListener(backListener);
	}

	public void setBackArrow(OnClickListener backArrowListener) {
		backArrow.setOnClickListener(backArrowListener);
	}

	public void setBtn(OnClickListener btnListener) {
		titleBtn.setOnClickListener(btnListener);
	}
}
