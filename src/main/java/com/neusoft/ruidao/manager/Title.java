/*
 * Compound title bar that inflates its layout into itself, finds its buttons, images and text by
 * resource ids, and reads an optional title from XML attributes. Setters change a child's image,
 * text or listener and then make it visible; setters that check for null leave the bar untouched
 * when the layout lacks that child.
 */
package com.neusoft.ruidao.manager;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.ruidao.filecache.ResourceIds;

public class Title extends RelativeLayout {
	private Button rightButton;
	private Button rightButton2;
	private ImageView leftButton;
	private ImageView leftImage;
	private ImageView rightImage;
	private TextView titleText;

	public Title(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Passing this as root attaches the inflated views as children, so findViewById below
		// searches them.
		inflater.inflate(ResourceIds.getInstance().getTitleLayoutId(), this);

		leftButton = (ImageView) findViewById(ResourceIds.getInstance()
				.getTitleLeftBtnId());
		leftImage = (ImageView) findViewById(ResourceIds.getInstance()
				.getTitleLeftImgId());
		titleText = (TextView) findViewById(ResourceIds.getInstance()
				.getTitleTextId());
		rightImage = (ImageView) findViewById(ResourceIds.getInstance()
				.getTitleImageId());
		rightButton = (Button) findViewById(ResourceIds.getInstance()
				.getTitleRightBtnId());
		rightButton2 = (Button) findViewById(ResourceIds.getInstance()
				.getTitleRightBtn2Id());

		// The title text is read from the Title styleable at the index given by getNoneValue.
		TypedArray array = context.obtainStyledAttributes(attrs,
				ResourceIds.getInstance().getTitleStyleable());
		String title = array.getString(ResourceIds.getInstance()
				.getNoneValue());
		// Recycling returns the TypedArray for reuse and must come after the last read.
		array.recycle();
		// A missing or empty title leaves the text view with whatever visibility the layout gives
		// it.
		if (title != null && !title.equals("")) {
			titleText.setVisibility(View.VISIBLE);
			titleText.setText(title);
		}
	}

	public void showLeftButton() {
		if (leftButton != null)
			leftButton.setVisibility(View.VISIBLE);
	}

	public void showLeftImage() {
		if (leftImage != null)
			leftImage.setVisibility(View.VISIBLE);
	}

	public void showRightButton() {
		if (rightButton != null)
			rightButton.setVisibility(View.VISIBLE);
	}

	public void showRightButton2() {
		if (rightButton2 != null)
			rightButton2.setVisibility(View.VISIBLE);
	}

	/**
	 * Image setters set a background resource rather than an image source, then call the matching
	 * show method.
	 */
	public void setLeftButtonImage(int imageResID) {
		if (leftButton != null)
			leftButton.setBackgroundResource(imageResID);
		showLeftButton();
	}

	public void setLeftButtonListener(android.view.View.OnClickListener listener) {
		if (leftButton != null)
			leftButton.setOnClickListener(listener);
	}

	public void setLeftButtonText(String text) {
		showLeftButton();
	}

	public void setLeftImageSrc(int imageResID) {
		if (leftImage != null)
			leftImage.setBackgroundResource(imageResID);
		showLeftImage();
	}

	public void setRightButton2Image(int imageResID) {
		if (rightButton2 != null)
			rightButton2.setBackgroundResource(imageResID);
        showRightButton2();
	}

	public void setRightButton2Listener(
			android.view.View.OnClickListener listener) {
		if (rightButton2 != null)
			rightButton2.setOnClickListener(listener);
	}

	/**
	 * Has no null check, so it requires the layout to contain the right button.
	 */
	public void setRightButtonEnable(boolean enable) {
		rightButton.setEnabled(enable);
	}

	public void setRightButtonImage(int imageResID) {
		if (rightButton != null)
			rightButton.setBackgroundResource(imageResID);
		showRightButton();
	}

	public void setRightButtonListener(
			android.view.View.OnClickListener listener) {
		if (rightButton != null)
			rightButton.setOnClickListener(listener);
	}

	/**
	 * Sets the label and shows the button, so text set here makes a hidden right button appear.
	 */
	public void setRightButtonText(String text) {
		if (rightButton != null)
			rightButton.setText(text);
		showRightButton();
	}

	/**
	 * Also makes the title text visible, so a title set in code shows even when the XML gave none.
	 */
	public void setTitle(String text) {
		if (titleText != null) {
			titleText.setVisibility(View.VISIBLE);
			titleText.setText(text);
		}
	}

}
