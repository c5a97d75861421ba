/*
 * Callback the picker invokes with its old and new values after a change.
 */
package com.neusoft.ruidao.manager;

/**
 * NumberPicker 的数值变化监听器
 */
public interface PickerChangeListener
{
    void onValueChange(NumberPicker picker, int oldVal, int newVal);
}
