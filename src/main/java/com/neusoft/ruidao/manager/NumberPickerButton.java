/*
 * An image button belonging to a NumberPicker that ends that picker's auto-repeat when a touch or
 * trackball gesture lifts or is cancelled, or when the center or enter key is released. It picks
 * which flag to clear by comparing its own view id with the increment and decrement ids. Every
 * event still goes on to ImageButton for normal handling.
 */
package com.neusoft.ruidao.manager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageButton;

import com.neusoft.ruidao.filecache.ResourceIds;

public class NumberPickerButton extends ImageButton
{
    /** 按钮所属的NumberPicker */
    private NumberPicker numberPicker;

    public NumberPickerButton(Context context)
    {
        super(context);
    }

    public NumberPickerButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public NumberPickerButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    private void handleRelease()
    {
        // A button whose id matches neither id clears nothing.
        if (ResourceIds.getInstance().getIncrementId() == getId())
        {
            numberPicker.stopIncrementing();
        }
        else if (ResourceIds.getInstance().getDecrementId() == getId())
        {
            numberPicker.stopDecrementing();
        }
    }

    private void handleTouchEnd(MotionEvent event)
    {
        // Only the end of a gesture stops counting, whether it lifts or is cancelled; presses and
        // moves pass through untouched.
        if ((event.getAction() == MotionEvent.ACTION_CANCEL)
            || (event.getAction() == MotionEvent.ACTION_UP))
        {
            handleRelease();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_ENTER))
        {
            handleRelease();
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        handleTouchEnd(event);
        // The event still reaches ImageButton, so click and long-click handling keep working.
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event)
    {
        handleTouchEnd(event);
        return super.onTrackballEvent(event);
    }

    public void setNumberPicker(NumberPicker picker)
    {
        // Must be set before any release reaches this button; NumberPicker does this in its
        // constructor.
        this.numberPicker = picker;
    }
}
