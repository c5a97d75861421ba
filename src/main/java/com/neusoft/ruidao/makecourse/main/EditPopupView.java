/*
 * A popup row with delete and edit buttons that hides its FloatingWindow when the back key is
 * released or a touch lands on or past its edges. Click handlers are attached from outside through
 * setDelListener and setEditListener.
 */
package com.neusoft.ruidao.makecourse.main;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.neusoft.ruidao.makecourse.common.FloatingWindow;
import com.neusoft.ruidao.makecourse.util.MakeCourseResourceIds;

public class EditPopupView extends LinearLayout
{

	private ImageView deleteButton;
	private ImageView editButton;
	private boolean backPressed = false;
	private Activity activity;
	private FloatingWindow listener;

	public EditPopupView(Activity activity,
			FloatingWindow floatingWindow)
	{
		super(activity);
		this.activity = activity;
		this.listener = floatingWindow;
		this.initViews();
	}

	/**
	 * Layout and view ids come from MakeCourseResourceIds; the buttons exist once the constructor
	 * returns, so the listener setters work any time after that.
	 */
	private void initViews()
	{
		LayoutInflater inflater = (LayoutInflater)this.activity
		        .getApplicationContext()
		        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(MakeCourseResourceIds.getInstance().getListItemOperationViewLayoutId(), this);

		deleteButton = (ImageView)findViewById(MakeCourseResourceIds.getInstance().getListItemOperationDelId());
		editButton = (ImageView)findViewById(MakeCourseResourceIds.getInstance().getListItemOperationEditId());
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// Every back event is consumed; the window hides only on an UP that follows a DOWN seen
		// here, so an UP alone does nothing.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{

			if(event.getAction() == KeyEvent.ACTION_DOWN)
			{
				backPressed = true;
			}
			else if(event.getAction() == KeyEvent.ACTION_UP
			        && backPressed)
			{
				backPressed = false;
				listener.hide();

			}
		}
		else
		{
			return super.dispatchKeyEvent(event);
		}
		return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		// Edges count as outside, so a touch at x 0 hides the window; the event is still passed on
		// to the children.
		if(event.getY() <= 0
		        || event.getY() >= getHeight()
		        || event.getX() <= 0
		        || event.getX() >= getWidth())
		{
			listener.hide();
		}

		return super.dispatchTouchEvent(event);
	}

	public void setDelListener(OnClickListener listener)
	{
		deleteButton.setOnClickListener(listener);
	}

	public void setEditListener(OnClickListener listener)
	{
		editButton.setOnClickListener(listener);
	}
}
