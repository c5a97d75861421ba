/*
 * Stores a new day in the RDDatePicker and calls adjustDayRange first. It then notifies
 * dateChangeListener, if one is set, with day, month, year, and calls refreshViews last, so both
 * see the adjusted fields.
 */
package com.neusoft.ruidao.manager;

class DayChangeListener
    implements PickerChangeListener
{
    final RDDatePicker picker;

    DayChangeListener(RDDatePicker paramRDDatePicker)
    {
        this.picker = paramRDDatePicker;
    }

    @Override
    public void onValueChange(NumberPicker paramNumberPicker, int paramInt1, int paramInt2)
    {
        this.picker.day = paramInt2;
        this.picker.adjustDayRange();
        if (this.picker.dateChangeListener != null)
            this.picker.dateChangeListener.onDateChanged(this.picker, this.picker.day, this.picker.month, this.picker.year);
        this.picker.refreshViews();
    }
}
