/*
 * A SeekBar that ignores touch and is shown and hidden only from code. show makes it visible after
 * cancelling any running animation. It then queues message 0 on a SeekBarHandler, built from this
 * bar, to arrive 3000 ms later. hide sets it to GONE at once; fadeOut sets it to GONE and attaches
 * a three-second alpha animation from opaque to transparent.
 */
package com.neusoft.ruidao.makecourse.main;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.SeekBar;

public class CameraRatioSeekBar extends SeekBar{
	private Handler hideHandler;
	private Animation fadeAnimation;
	
	public CameraRatioSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		hideHandler = new SeekBarHandler(this);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false declines every touch event, so the user cannot drag the thumb.
		return false;
	}
	
	protected void resetAnimation(){
		fadeAnimation = null;
	}
	
	public void hide() {
        Animation oldAnimation = getAnimation();
        if (oldAnimation != null) {
            oldAnimation.cancel();
        }

        setAnimation(null);
        setVisibility(GONE);
    }
	
	public void fadeOut() {
        setVisibility(GONE);

        fadeAnimation = new AlphaAnimation(1, 0);
        fadeAnimation.setDuration(3000);

        this.setAnimation(fadeAnimation);
        fadeAnimation.startNow();
    }

    public void show() {
        if (hideHandler != null) {
        	try{
	            // Removing the pending message first restarts the 3000 ms delay on each repeated
	            // show call.
	            hideHandler.removeMessages(0);
        	}catch (IllegalArgumentException e) {
			}
            Animation oldAnimation = getAnimation();
            if (oldAnimation != null) {
                oldAnimation.cancel();
            }

            setVisibility(View.VISIBLE);
            Message msg = hideHandler.obtainMessage(0);
            hideHandler.sendMessageDelayed(msg, 3000);
        }
    }
}
