/*
 * Records a new month in the RDDatePicker and calls adjustDayRange before notifying
 * dateChangeListener, if one is set, with day, month, year. The listener and the closing
 * refreshViews therefore both see the adjusted fields.
 */
package com.neusoft.ruidao.manager;

class MonthChangeListener
    implements PickerChangeListener
{
    final RDDatePicker picker;

    MonthChangeListener(RDDatePicker paramRDDatePicker)
    {
        this.picker = paramRDDatePicker;
    }

    @Override
    public void onValueChange(NumberPicker paramNumberPicker, int paramInt1, int paramInt2)
    {
        this.picker.month = paramInt2;
        this.picker.adjustDayRange();
        if (this.picker.dateChangeListener != null)
            this.picker.dateChangeListener.onDateChanged(this.picker, this.picker.day, this.picker.month, this.picker.year);
        this.picker.refreshViews();
    }
}
