/*
 * RDDatePicker callback; the picker listeners pass day, then month, then year.
 */
package com.neusoft.ruidao.manager;

public abstract interface DateChangeListener
{
    public abstract void onDateChanged(RDDatePicker paramRDDatePicker, int paramInt1, int paramInt2, int paramInt3);
}
