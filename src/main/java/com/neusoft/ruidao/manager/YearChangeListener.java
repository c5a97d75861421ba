package com.neusoft.ruidao.manager;

class YearChangeListener
    implements PickerChangeListener
{
    final RDDatePicker picker;

    YearChangeListener(RDDatePicker paramRDDatePicker)
    {
        this.picker = paramRDDatePicker;
    }

    @Override
    public void onValueChange(NumberPicker paramNumberPicker, int paramInt1, int paramInt2)
    {
        this.picker.year = paramInt2;
        // 29 February has no day in a common year, so the day range follows the year too.
        this.picker.adjustDayRange();
        if (this.picker.dateChangeListener != null)
            this.picker.dateChangeListener.onDateChanged(this.picker, this.picker.day, this.picker.month, this.picker.year);
        this.picker.refreshViews();
    }
}
