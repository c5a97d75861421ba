/*
 * Feeds a grid with one swatch per entry of ColorSelectView.COLORS and highlights at most one of
 * them by painting the row background. The owning ColorSelectView supplies the inflater, layout,
 * row height, swatch view ID and highlight color through its fields, so these must be set before
 * the grid first asks for a view. Both selection setters end with notifyDataSetChanged, so visible
 * rows repaint at once.
 */
package com.neusoft.ruidao.makecourse.api;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

/**
 * 颜色网格适配器。读取ColorSelectView.init传入的值：spanWidth 为色块布局，textSize 为色块高度，
 * itemWidth 为色块View的ID，itemHeight 为选中色块的边框颜色。
 */
class ColorAdapter extends BaseAdapter {
	final ColorSelectView colorSelectView;
	/** 选中的位置，-1表示没有 */
	int selectedPosition = -1;

	ColorAdapter(ColorSelectView view) {
		this.colorSelectView = view;
	}

	/**
	 * 选中与该颜色相同的色块，色表中没有时不选中
	 */
	void setSelectedColor(int color) {
		// Reset first, so a color missing from the table leaves nothing selected; when the table
		// holds a color twice, the first match wins.
		selectedPosition = -1;
		for (int i = 0; i < ColorSelectView.COLORS.length; i++) {
			if (ColorSelectView.COLORS[i] == color) {
				selectedPosition = i;
				break;
			}
		}
		notifyDataSetChanged();
	}

	void setSelectedPosition(int position) {
		// No range check: a position outside the table matches no row, so nothing is highlighted.
		selectedPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return ColorSelectView.COLORS.length;
	}

	@Override
	public Object getItem(int position) {
		return Integer.valueOf(ColorSelectView.COLORS[position]);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = colorSelectView.layoutInflater.inflate(colorSelectView.spanWidth, parent, false);
			// Only freshly inflated rows get these params; recycled rows keep the height they were
			// given when inflated.
			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, colorSelectView.textSize));
		}
		View colorView = convertView.findViewById(colorSelectView.itemWidth);
		// Recycled rows carry the previous item's colors, so both the swatch and the row
		// background are set on every call.
		colorView.setBackgroundColor(ColorSelectView.COLORS[position]);
		// 选中的色块显示边框颜色
		convertView.setBackgroundColor(position == selectedPosition ? colorSelectView.itemHeight : Color.TRANSPARENT);
		return convertView;
	}
}
