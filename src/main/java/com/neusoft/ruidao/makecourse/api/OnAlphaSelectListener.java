package com.neusoft.ruidao.makecourse.api;

/**
 * 透明度选择监听接口
 */
public interface OnAlphaSelectListener {
	/**
	 * @param alpha 透明度 0..100
	 */
	void onAlphaSelect(int alpha);
}
