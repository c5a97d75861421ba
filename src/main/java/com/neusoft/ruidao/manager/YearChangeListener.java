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
        if (this.picker.dateChangeListener != null)
            this.picker.dateChangeListener.onDateChanged(this.picker, this.picker.day, this.picker.month, this.picker.year);
    }
}
