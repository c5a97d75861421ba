/*
 * Inflates a caller-supplied layout into this frame and fills its GridView with the fixed color
 * table through a ColorAdapter built on this view. Grid item clicks go to a ColorItemClickListener
 * that also holds this view. init must run before selectColor, because the adapter exists only
 * after init.
 */
package com.neusoft.ruidao.makecourse.api;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

/**
 * 色彩选择框
 * 
 *
 */
public class ColorSelectView extends FrameLayout {
	// 颜色表
	final static int[] COLORS = {
			Color.parseColor("#ffffff"),
			Color.parseColor("#cecece"),
			Color.parseColor("#a5a4a4"),
			Color.parseColor("#7c7c7c"),
			Color.parseColor("#474747"),
			Color.parseColor("#000000"),
			
			Color.parseColor("#ff00aa"),
			Color.parseColor("#ff0068"),
			Color.parseColor("#ff0000"),
			Color.parseColor("#ff4e00"),
			Color.parseColor("#ff7900"),
			Color.parseColor("#ff9d00"),
			
			Color.parseColor("#00ff97"),
			Color.parseColor("#00ff36"),
			Color.parseColor("#b5ff00"),
			Color.parseColor("#daff00"),
			Color.parseColor("#ffec00"),
			Color.parseColor("#ffce00"),

			Color.parseColor("#00ffe0"),
			Color.parseColor("#00f3ff"),
			Color.parseColor("#00b1ff"),
			Color.parseColor("#008cff"),
			Color.parseColor("#0048fc"),
			Color.parseColor("#3100ff") };

	/**
	 * Found in init from the inflated layout. It stays null until then.
	 */
	private GridView	gridView;				// 颜色网格布局	
	ColorAdapter		adapter;				// 颜色适配器
	int					textSize;				// 文字大小
	LayoutInflater	layoutInflater	= null;	    // 布局管理器
	OnColorSelectListener onColorSelectListener;		    // 颜色选择监听接口
	int					spanWidth;				// 间距宽度
	int					itemWidth;				// 宽
	int					itemHeight;				// 高

	/**
	 * Field initializers run before the constructor body, so the listener is built with this view
	 * while context is still null.
	 */
	private AdapterView.OnItemClickListener	itemClickListener	= new ColorItemClickListener(this); // 条目点击
	private Context				context;													// 上下文

	/**
	 * 构造函数
	 */
	public ColorSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * 描述：选中该色彩
	 */
	public void selectColor(int color) {
		// Passes the color straight to the adapter. Calling this before init throws a
		// NullPointerException.
		adapter.setSelectedColor(color);
	}

	/**
	 * 描述：初始化颜色选择框
	 */
	public void init(int resourceId, int spanWidth, int textSize,
			int gridViewId, int width, int height) {
		LayoutInflater inflater = (LayoutInflater) context.getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(resourceId, this);

		this.textSize = textSize;
		// This inflater comes from the view's own context, while the one above comes from the
		// application context. It is stored for later use.
		layoutInflater = LayoutInflater.from(context);
		gridView = (GridView) findViewById(gridViewId);
		// The adapter is attached before the click listener. The grid id must exist in the
		// inflated layout, or setAdapter throws.
		adapter = new ColorAdapter(this);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(itemClickListener);

		// The spacing and item sizes are only stored here. Nothing in this class reads them.
		this.spanWidth = spanWidth;
		this.itemWidth = width;
		this.itemHeight = height;
	}

	/**
	 * 描述：设置颜色选择事件监听器
	 */
	public void setOnColorSelectListener(OnColorSelectListener listener) {
		onColorSelectListener = listener;
	}
}
