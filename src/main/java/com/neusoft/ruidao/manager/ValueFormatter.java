/*
 * Strategy the NumberPicker uses to turn an int value into display text.
 */
package com.neusoft.ruidao.manager;

/**
 * NumberPicker 显示数值时使用的格式化器
 */
public interface ValueFormatter
{
    String format(int value);
}
