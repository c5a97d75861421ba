/*
 * A container that either shows the progress bar, shows a message in the retry area, or hides
 * itself. Child views are looked up in onFinishInflate, so the show methods work only after
 * inflation. The clickable flag, read by RetryTouchListener, is set false by showError and true by
 * showMessage, and decides whether touches on the retry area reach the RetryListener.
 */
package com.neusoft.ruidao.makecourse.imageloader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.neusoft.ruidao.makecourse.util.MakeCourseResourceIds;

public class ImageLoadingLayout extends LinearLayout {
	private ProgressBar progressBar = null;
	private LinearLayout retryLayout = null;
	private TextView messageView = null;
	RetryListener retryListener = null;
	boolean clickable = true;
	
	public ImageLoadingLayout(Context context) {
		super(context);
	}
	
	public ImageLoadingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	private void initViews() {
		progressBar = (ProgressBar)findViewById(MakeCourseResourceIds.getInstance().getLoadingProgressBarId());
		retryLayout = (LinearLayout)findViewById(MakeCourseResourceIds.getInstance().getLoadingFailLayoutId());
		retryLayout.setOnTouchListener(new RetryTouchListener(this));
		messageView = (TextView)findViewById(MakeCourseResourceIds.getInstance().getLoadingFailTextId());
	}
	
	public void showMessage(CharSequence message) {
		setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		retryLayout.setVisibility(View.VISIBLE);
		messageView.setText(message);
		messageView.setTextColor(getResources().getColor(android.R.color.black));
		
		if(!clickable) {
			clickable = true;
		}
	}
	
	public void showLoading(boolean start) {
		if(start) {
			setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			retryLayout.setVisibility(View.GONE);
		} else {
			// Passing false hides the whole layout, not just the progress bar.
			setVisibility(View.GONE);
		}
	}
	
	public void showError(CharSequence message) {
		setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		retryLayout.setVisibility(View.VISIBLE);
		messageView.setText(message);
		messageView.setTextColor(getResources().getColor(android.R.color.background_dark));
		messageView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		
		// With clickable off, RetryTouchListener ignores touches, so an error cannot trigger a
		// retry until showMessage runs.
		clickable = false;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	public void setRetryListener(RetryListener retryListener) {
		this.retryListener = retryListener;
	}
}
