/*
 * Handles a tap on a swatch: it updates the adapter highlight first, then, if a listener is
 * registered, reports the position together with its ARGB value from ColorSelectView.COLORS.
 */
package com.neusoft.ruidao.makecourse.api;

import android.view.View;
import android.widget.AdapterView;

/**
 * 色块点击：选中该色块并通知颜色选择监听器
 */
class ColorItemClickListener implements AdapterView.OnItemClickListener {
	final ColorSelectView colorSelectView;

	ColorItemClickListener(ColorSelectView view) {
		this.colorSelectView = view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		colorSelectView.adapter.setSelectedPosition(position);
		if (colorSelectView.onColorSelectListener != null) {
			colorSelectView.onColorSelectListener.onColorSelected(position, ColorSelectView.COLORS[position]);
		}
	}
}
