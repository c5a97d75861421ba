/*
 * Runnable that keeps stepping the picker value while an arrow button is held. It reposts itself
 * on the picker's handler every speed milliseconds.
 */
package com.neusoft.ruidao.manager;

/**
 * 长按增加、减少按钮时自动加减的任务；按钮松开后 NumberPickerButton 清除标志，任务随之停止
 */
class PickerAutoRepeat implements Runnable
{
    final NumberPicker picker;

    PickerAutoRepeat(NumberPicker picker)
    {
        this.picker = picker;
    }

    @Override
    public void run()
    {
        // When neither flag is set, the runnable does not repost, and that ends the loop. If both
        // flags are set, incrementing wins.
        if (picker.incrementing)
        {
            picker.changeValue(picker.value + 1);
            picker.handler.postDelayed(this, picker.speed);
        }
        else if (picker.decrementing)
        {
            picker.changeValue(picker.value - 1);
            picker.handler.postDelayed(this, picker.speed);
        }
    }
}
