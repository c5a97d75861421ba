/*
 * Pads values with a leading zero to two digits: 123 stays "123" and -5 gives "-5".
 */
package com.neusoft.ruidao.manager;

/**
 * 两位数格式化，例如 7 显示为 "07"
 */
class TwoDigitFormatter implements ValueFormatter
{
    @Override
    public String format(int value)
    {
        return String.format("%02d", value);
    }
}
