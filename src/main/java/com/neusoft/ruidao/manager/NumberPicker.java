/*
 * A vertical number control with increment and decrement buttons and a numeric input, holding an
 * integer between minValue and maxValue. Text is parsed when the input loses focus or a button is
 * clicked, and values out of range or unchanged are ignored; button steps wrap around at either
 * end. When displayedValues is set, value N is shown as entry N - minValue, and typed text may
 * match an entry by prefix. A long press sets incrementing or decrementing and posts
 * repeatRunnable, and NumberPickerButton clears the flag when the press ends. The listener
 * receives the previous and new values.
 */
package com.neusoft.ruidao.manager;

import android.content.Context;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.ruidao.filecache.ResourceIds;

/**
 * 带有增加、减少按钮和输入框的数字选择控件
 */
public class NumberPicker extends LinearLayout implements View.OnClickListener, View.OnFocusChangeListener,
        View.OnLongClickListener
{
    /**
     * 可被输入的字符的序列，
     * 本类中定于了十个字符
     */
    static final char[] DIGITS = new char[]
    {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9'
    };

    /**
     * Not applied by default: formatter starts null, so values show as plain decimals until
     * setFormatter is called.
     */
    public static final ValueFormatter DEFAULT_FORMATTER = new TwoDigitFormatter();

    /** 数值的格式化器 */
    private ValueFormatter formatter;

    /** 变化之前的值 */
    private int previousValue;

    /** 当输入的内容发生改变的同时，对应的整数变量也要发送变化 */
    int value;

    /** 用来执行自动加减的Handler */
    final Handler handler;

    /** 开始另外一个操作的等待时间 */
    long speed = 300;

    /** 输入框 */
    private final EditText editText;

    /** 长按时自动加减的任务 */
    private final Runnable repeatRunnable = new PickerAutoRepeat(this);

    /** 用来标志滚动发生在向上的方向还是向下的方向 */
    boolean incrementing, decrementing;

    /** 输入框中能够显示的最小值 */
    private int minValue;

    /** 输入框中能够显示的最大值 */
    int maxValue;

    /** 用来显示的字符串值 */
    String[] displayedValues;

    /** 输入的数值的回调事件监听器的变量 */
    private PickerChangeListener onChangeListener;

    /** 过滤输入的数值的过滤器的变量 */
    final InputFilter inputFilter;

    /** 增加按钮 */
    private NumberPickerButton incrementButton;

    /** 降低按钮 */
    private NumberPickerButton decrementButton;

    public NumberPicker(Context context)
    {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public NumberPicker(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater inflater =
                (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The children are attached to this view, so findViewById below finds both buttons and the
        // input.
        inflater.inflate(ResourceIds.getInstance().getNumberPickerLayoutId(), this, true);
        handler = new Handler();
        PickerSearchFilter areFilter = new PickerSearchFilter(this);
        inputFilter = new PickerKeyListener(this);
        incrementButton =
                (NumberPickerButton)findViewById(ResourceIds.getInstance().getIncrementId());
        incrementButton.setOnClickListener(this);
        incrementButton.setOnLongClickListener(this);
        // Each button gets this picker so that releasing it can clear the matching auto-repeat
        // flag.
        incrementButton.setNumberPicker(this);
        decrementButton =
                (NumberPickerButton)findViewById(ResourceIds.getInstance().getDecrementId());
        decrementButton.setOnClickListener(this);
        decrementButton.setOnLongClickListener(this);
        decrementButton.setNumberPicker(this);
        editText =
                (EditText)findViewById(ResourceIds.getInstance().getNumberPickerInputId());
        editText.setOnFocusChangeListener(this);
        editText.setFilters(new InputFilter[] {areFilter});
        // 只能输入数字值
        editText.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        if (!isEnabled())
        {
            setEnabled(false);
        }
    }

    /**
     * The first entry whose lowercase text starts with the lowercase input wins, e.g. entries Jan,
     * Feb, Mar with minValue 1 and input "f" give 1 + 1 = 2; if nothing matches, an integer is
     * tried, and minValue is returned on failure.
     */
    int parseValue(String val)
    {
        if (displayedValues != null)
        {
            for (int i = 0; i < displayedValues.length; i++)
            {
                val = val.toLowerCase();
                if (displayedValues[i].toLowerCase().startsWith(val))
                {
                    return minValue + i;
                }
            }
            try
            {
                return Integer.parseInt(val);

            }
            catch (NumberFormatException e)
            {
                return minValue;
            }
        }
        // Without displayedValues the text must be a plain integer, otherwise
        // NumberFormatException reaches the caller.
        return Integer.parseInt(val);
    }

    private String formatValue(int value)
    {
        return (formatter != null) ? formatter.format(value) : String.valueOf(value);
    }

    private void onEditDone(View view)
    {
        CharSequence val = ((TextView)view).getText();
        String vs = String.valueOf(val);
        // Empty input restores the text of the current value instead of being parsed.
        if("".equals(vs))
        {
            updateEditText();
        }
        else
        {
            setValueFromInput(vs);
        }
    }

    private void setValueFromInput(CharSequence val)
    {
        int current = parseValue(val.toString());
        // Example: range 0 to 59, value 10, typed "75" leaves the value at 10 with no
        // notification, and the text is rewritten to show 10.
        if (current >= minValue && current <= maxValue && value != current)
        {
            previousValue = value;
            value = current;
            notifyChange();
        }
        updateEditText();
    }

    final void changeValue(int current)
    {

        // Steps wrap: with range 1 to 12, 12 + 1 becomes 1 and 1 - 1 becomes 12.
        if (current > maxValue)
        {
            current = minValue;
        }
        else if (current < minValue)
        {
            current = maxValue;
        }
        previousValue = value;
        value = current;
        // The listener is told even when nothing changed, e.g. when minValue equals maxValue.
        notifyChange();
        updateEditText();
    }

    private void notifyChange()
    {
        if (onChangeListener != null)
        {
            onChangeListener.onValueChange(this, previousValue, value);
        }
    }

    private void updateEditText()
    {
        Log.v("cn", "mCurrent=" + value + " mStart=" + minValue);
        if (displayedValues == null)
        {
            editText.setText(formatValue(value));
        }
        else
        {
            // The array is indexed by value - minValue, so value must lie in the range and the
            // array must hold maxValue - minValue + 1 entries.
            editText.setText(displayedValues[value -  minValue]);
        }
        // Places the cursor after the last character.
        editText.setSelection(editText.getText().length());
    }

    /**
     * Stop the counting when the button is released.
     */
    public void stopIncrementing()
    {
        incrementing = false;
    }

    public void setRange(int start, int end)
    {
        this.minValue = start;
        this.maxValue = end;
        // The value is reset to start without telling the listener.
        value = start;
        updateEditText();
    }

    public void setRangeWithValues(int start, int end, String[] displayedValues)
    {
        this.displayedValues = displayedValues;
        this.minValue = start;
        this.maxValue = end;
        value = start;
        updateEditText();
    }

    /**
     * Stop the counting when the button is released.
     */
    public void stopDecrementing()
    {
        decrementing = false;
    }

    /**
     * Getter for the current value.
     */
    public int getCurrent()
    {
        return value;
    }


    @Override
    public void onClick(View v)
    {
        // Typed text is committed first, so the step applies to it; focusing the input means a
        // later focus loss commits it again.
        onEditDone(editText);
        if (!editText.hasFocus())
        {
            editText.requestFocus();
        }
        if (ResourceIds.getInstance().getIncrementId() == v.getId())
        {
            changeValue(value + 1);
        }
        else if (ResourceIds.getInstance().getDecrementId() == v.getId())
        {
            changeValue(value - 1);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        if (!hasFocus)
        {
            onEditDone(v);
        }
    }

    /**
     * 自动加操作或者自动减操作
     */
    @Override
    public boolean onLongClick(View v)
    {

        // start auto-counting by long press over button.
        editText.clearFocus();
        // Clearing focus above commits typed text through onFocusChange before counting starts;
        // the flag marks the direction until the button reports its release.
        if (ResourceIds.getInstance().getIncrementId() == v.getId())
        {
            incrementing = true;
            handler.post(repeatRunnable);
        }
        else if (ResourceIds.getInstance().getDecrementId() == v.getId())
        {
            decrementing = true;
            handler.post(repeatRunnable);
        }
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    public void setCurrent(int current)
    {
        // No range check and no listener call; with displayedValues, a value outside the range
        // fails in updateEditText.
        value = current;
        updateEditText();
    }

    /**
     * @see android.view.View#setEnabled(boolean)
     */
    @Override
    public void setEnabled(boolean enabled)
    {
        // Also passed to both buttons and the input, so the whole control switches at once.
        super.setEnabled(enabled);
        incrementButton.setEnabled(enabled);
        decrementButton.setEnabled(enabled);
        editText.setEnabled(enabled);
    }

    /**
     * 设置数值的格式化器
     */
    public void setFormatter(ValueFormatter formatter)
    {
        this.formatter = formatter;
    }

    /**
     * Set listener to change the selected value.
     */
    public void setOnChangeListener(PickerChangeListener onChangeListener)
    {
        this.onChangeListener = onChangeListener;
    }

    /**
     * @param speed 自动加的时候的间隔
     */
    public void setSpeed(long speed)
    {
        this.speed = speed;
    }

}
