/*
 * A RelativeLayout that inflates a loading view into itself and shows a row of dots in its text
 * view. startDots runs a LoadingDotsTask on a Timer every 500 ms, starting at once, next to a
 * LoadingTextHandler built from this layout. stopDots cancels the timer and the task and clears
 * the references.
 */
package com.neusoft.ruidao.makecourse.main;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.ruidao.makecourse.util.MakeCourseResourceIds;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 带省略号动画的加载布局
 *
 */
public class LoadingLayout extends RelativeLayout
{
	int       dotCount = 1;
	String    dots     = "......";
	Handler   handler;
	TextView  textView;
	private Timer timer = null;
	
	private TimerTask timerTask = new LoadingDotsTask(this) ;

	public LoadingLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
	    	.inflate(
	    			MakeCourseResourceIds.getInstance().getLoadingDataLayoutId(), 
	    			this
		);
		
		this.textView = (TextView)this.findViewById(
				MakeCourseResourceIds.getInstance().getLoadingEllipsisTextViewId());
		this.textView.setText(dots);
		this.handler = new LoadingTextHandler(this);
		
		this.timer = new Timer();
	}
	
	public void startDots() {
		// Call at most once and before stopDots: a TimerTask can be scheduled only once, and
		// stopDots sets the timer to null.
		this.timer.schedule(this.timerTask, 0, 500);
	}
	
	public void stopDots() {
		
		this.textView = null;
		
		if (this.timer != null) {
			this.timer.cancel();
			this.timer = null;	
		}
		
		this.handler = null;
		
		if (this.timerTask != null) {
			this.timerTask.cancel();
			this.timerTask = null;	
		}
		
	}
	

}
