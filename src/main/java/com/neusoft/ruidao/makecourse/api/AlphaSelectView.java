package com.neusoft.ruidao.makecourse.api;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 *<p>
 *Description:
 *<p>Alpha分量滑块 </p>
 */
public class AlphaSelectView extends LinearLayout {
	private Context				context;							 // 上下文
	private SeekBar				seekBar;							 // 滑块
	LinearLayout	taskLayout;							 // 任务
	TextView						percentText;							 // 滑块进度
	int						layoutLeft;							 // 布局左边位置
	int						buttonWidth;							 // 宽度
	int						buttonHeight;							 // 高度
	
	OnAlphaSelectListener	onAlphaSelectListener;					 // 透明度选择监听器

	/**
	 * 拖动滑块监听器
	 */
	private SeekBar.OnSeekBarChangeListener	seekBarListener	= new AlphaSeekBarListener(this);

	/**
	 * 构造函数（必须实现该构造函数，生成对象时框架会默认调用该构造函数）
	 * 
	 * @param context
	 *            - 上下文
	 * @param attrs
	 *            - 属性列表
	 */
	public AlphaSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * 初始化Alpha 滑块
	 * @param layoutId 滑块布局文件
	 * @param alphaSeekbarId 滑块
	 * @param alphaSelectTaskId 滑块任务
	 * @param alphaPrecentId 滑块百分比
	 * @param frameWidth 帧宽度
	 * @param screenWidth 屏宽度
	 * @param rearButtonSmallWidth 后置按钮小宽度
	 * @param rearButtonSmallHeight 后置按钮小高度
	 * @param listener 透明度选择监听器
	 */
	public void init(int layoutId, int alphaSeekbarId, int alphaSelectTaskId,
			int alphaPrecentId, int frameWidth, final int screenWidth,
			int rearButtonSmallWidth, int rearButtonSmallHeight,
			OnAlphaSelectListener listener) {
		LayoutInflater inflater = (LayoutInflater) context.getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflates into this view itself, so the findViewById calls below search the inflated
		// layout.
		inflater.inflate(layoutId, this);

		seekBar = (SeekBar) findViewById(alphaSeekbarId);
		seekBar.setOnSeekBarChangeListener(seekBarListener);
		// A maximum of 100 makes progress a percentage, matching the "0%" text.
		seekBar.setMax(100);
		taskLayout = (LinearLayout) findViewById(alphaSelectTaskId);
		percentText = (TextView) findViewById(alphaPrecentId);
		percentText.setText("0%");
		// Left edge sits two frame widths from the right screen edge, e.g. 1080 - 2 * 100 = 880.
		layoutLeft = screenWidth - frameWidth * 2;
		taskLayout.layout(layoutLeft, 0, rearButtonSmallWidth + layoutLeft, rearButtonSmallHeight);
		taskLayout.invalidate();

		this.onAlphaSelectListener = listener;
		buttonWidth = rearButtonSmallWidth;
		buttonHeight = rearButtonSmallHeight;
	}

	/**
	 * 描述：设置Alpha滑块
	 */
	public void setProgress(int progress) {
		// Requires init() first; seekBar is null until then.
		seekBar.setProgress(progress);
		// Called directly so the listener runs even when the value is unchanged, and with fromUser
		// true. SeekBar also notifies it itself with fromUser false when the value changes, so it
		// can run twice.
		seekBarListener.onProgressChanged(seekBar, progress, true);
	}
}
