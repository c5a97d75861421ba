/*
 * Key listener for the picker's text field. It accepts only digits and rejects any edit that would
 * push the number above the picker's maximum.
 */
package com.neusoft.ruidao.manager;

import android.text.InputType;
import android.text.Spanned;
import android.text.method.NumberKeyListener;

/**
 * 只接受数字，并拒绝使数值超过最大值的输入
 */
class PickerKeyListener extends NumberKeyListener
{
    final NumberPicker picker;

    PickerKeyListener(NumberPicker picker)
    {
        this.picker = picker;
    }

    @Override
    public int getInputType()
    {
        return InputType.TYPE_CLASS_NUMBER;
    }

    @Override
    protected char[] getAcceptedChars()
    {
        return NumberPicker.DIGITS;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
    {
        // The super filter keeps only accepted digits.
        CharSequence filtered = super.filter(source, start, end, dest, dstart, dend);
        // A null result means the source is accepted as is, so the original span stands in for it.
        if (filtered == null)
        {
            filtered = source.subSequence(start, end);
        }
        // Builds the text as it would read after the edit. For example, dest "1" with "5" inserted
        // at 1 gives "15"; with a maximum of 12 the edit is then rejected.
        String result = String.valueOf(dest.subSequence(0, dstart)) + filtered
                + dest.subSequence(dend, dest.length());
        // An edit that empties the field is let through without being parsed.
        if ("".equals(result))
        {
            return result;
        }
        // The digits-only input above always parses; a value above the maximum is dropped.
        if (picker.parseValue(result) > picker.maxValue)
        {
            // Returning an empty string drops the typed characters and keeps the old text.
            return "";
        }
        return filtered;
    }
}
