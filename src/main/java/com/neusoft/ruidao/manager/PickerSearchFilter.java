/*
 * Input filter for the picker's text field. With no display strings it defers to the numeric key
 * listener; otherwise it accepts a typed character only if the resulting text starts one of the
 * display strings.
 */
package com.neusoft.ruidao.manager;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 输入框的过滤器：没有显示字符串时按数字过滤，否则只接受某个显示字符串的前缀
 */
class PickerSearchFilter implements InputFilter
{
    final NumberPicker picker;

    PickerSearchFilter(NumberPicker picker)
    {
        this.picker = picker;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
    {
        if (picker.displayedValues == null)
        {
            // Numeric pickers reuse the picker's own digit and maximum checks.
            return picker.inputFilter.filter(source, start, end, dest, dstart, dend);
        }
        CharSequence filtered = String.valueOf(source.subSequence(start, end));
        String result = String.valueOf(dest.subSequence(0, dstart)) + filtered
                + dest.subSequence(dend, dest.length());
        // Case is ignored, so "ma" passes against a display string "March".
        String str = result.toLowerCase();
        for (String val : picker.displayedValues)
        {
            if (val.toLowerCase().startsWith(str))
            {
                return filtered;
            }
        }
        // No display string matched, so the typed characters are discarded and the field keeps its
        // old text.
        return "";
    }
}
