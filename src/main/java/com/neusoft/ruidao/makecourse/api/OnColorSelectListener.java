package com.neusoft.ruidao.makecourse.api;

/**
 * 颜色选择监听接口
 */
public interface OnColorSelectListener {
	/**
	 * @param position 颜色在色表中的位置
	 * @param colorValue 颜色ARGB值
	 */
	void onColorSelected(int position, int colorValue);
}
