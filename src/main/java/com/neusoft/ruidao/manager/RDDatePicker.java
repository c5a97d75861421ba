/*
 * Date picker built from three NumberPickers, inflated from a layout whose ids come from
 * ResourceIds. The year, month and day fields hold the selected date, with the month 1-based. init
 * stores the date, then adjustDayRange clamps the day to the month's length before refreshViews
 * pushes all three values into the pickers. release clears the listeners and drops the picker
 * references, after which adjustDayRange and refreshViews would throw, so it must come last.
 */
package com.neusoft.ruidao.manager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.neusoft.ruidao.filecache.ResourceIds;

import java.util.Calendar;

/**
 * 由年、月、日三个 NumberPicker 组成的日期选择控件，月份从 1 开始
 */
public class RDDatePicker extends FrameLayout
{
    /** 年份的可选范围 */
    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;

    /**
     * These hold the current selection with the month counted from 1, as the picker shows it;
     * Calendar calls need month - 1.
     */
    int year;
    int month;
    int day;

    DateChangeListener dateChangeListener;

    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;

    public RDDatePicker(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater inflater =
                (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(ResourceIds.getInstance().getDatePickerLayoutId(), this, true);

        yearPicker = (NumberPicker)findViewById(ResourceIds.getInstance().getYearId());
        yearPicker.setRange(START_YEAR, END_YEAR);
        yearPicker.setOnChangeListener(new YearChangeListener(this));

        monthPicker = (NumberPicker)findViewById(ResourceIds.getInstance().getMonthId());
        monthPicker.setFormatter(NumberPicker.DEFAULT_FORMATTER);
        monthPicker.setRange(1, 12);
        monthPicker.setOnChangeListener(new MonthChangeListener(this));

        dayPicker = (NumberPicker)findViewById(ResourceIds.getInstance().getDayId());
        dayPicker.setFormatter(NumberPicker.DEFAULT_FORMATTER);
        // The day range starts at 31 until init or a later call to adjustDayRange narrows it to
        // the real month.
        dayPicker.setRange(1, 31);
        dayPicker.setOnChangeListener(new DayChangeListener(this));
    }

    /**
     * 设置初始日期
     *
     * @param month 从 1 开始的月份
     */
    public void init(int year, int month, int day, DateChangeListener listener)
    {
        // The fields are stored first because adjustDayRange reads year and month from them.
        this.year = year;
        this.month = month;
        this.day = day;
        this.dateChangeListener = listener;
        // The day is clamped before refreshViews, so a day the month lacks is never pushed. For
        // example, day 31 with month 4 becomes 30.
        adjustDayRange();
        refreshViews();
    }

    /**
     * 按当前年月把日的范围限制为该月的天数
     */
    void adjustDayRange()
    {
        Calendar calendar = Calendar.getInstance();
        // clear resets every field, so the leftover current time cannot affect the computed
        // maximum.
        calendar.clear();
        // Calendar months are 0-based. For example, month 2 of a leap year yields 29 days, and a
        // stored day 31 becomes 29.
        calendar.set(year, month - 1, 1);
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (day > maxDay)
        {
            day = maxDay;
        }
        // The day picker's upper bound follows the month, so the user cannot scroll past the
        // month's last day.
        dayPicker.setRange(1, maxDay);
    }

    /**
     * 把年月日写回三个选择器
     */
    void refreshViews()
    {
        yearPicker.setCurrent(year);
        monthPicker.setCurrent(month);
        dayPicker.setCurrent(day);
    }

    public int getYear()
    {
        return year;
    }

    public int getMonth()
    {
        return month;
    }

    public int getDayOfMonth()
    {
        return day;
    }

    /**
     * 释放监听器和控件引用
     */
    public void release()
    {
        // After this the pickers are null, so init, adjustDayRange and refreshViews would throw a
        // NullPointerException.
        dateChangeListener = null;
        yearPicker.setOnChangeListener(null);
        monthPicker.setOnChangeListener(null);
        dayPicker.setOnChangeListener(null);
        yearPicker = null;
        monthPicker = null;
        dayPicker = null;
    }
}
