/*
 * Draws a circular progress indicator: a main arc over a secondary arc, above an optional full
 * background circle. A ProgressPaints helper holds the paints, colours, stroke and bounds; XML
 * attributes configure it and onSizeChanged resizes it. Callers set the maximum with start (first
 * call only) or update, then set the two progress values. Each value is clamped to the maximum and
 * triggers a redraw. onDraw turns each value into a sweep angle relative to maxProgress.
 */
package com.neusoft.ruidao.makecourse.main;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.neusoft.ruidao.makecourse.util.MakeCourseResourceIds;

/**
 * 圆形进度条
 */
public class CircleProgress extends View {

	/**
	 * Stays -1 until the XML attribute, start or update supplies a maximum.
	 */
	long maxProgress;
	private long mainProgress;
	private long subProgress = 0;
	private ProgressAnimator progressHelper;
	private ProgressPaints drawer;
	/**
	 * 用来表示progress的开始
	 */
	private boolean started = false;
	/**
	 * 背景图，用于测量所需要的尺寸
	 */
	private Drawable background;

	public CircleProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
		TypedArray a = context.obtainStyledAttributes(attrs,
				MakeCourseResourceIds.getInstance().getCircleProgressBarStyleable());
		// Attribute defaults: no maximum (-1), filled arcs, stroke width 10, the same default
		// colour for both arcs, and inset 0.
		maxProgress = a.getInteger(MakeCourseResourceIds.getInstance().getZero(), -1);

		boolean mFillBackground = a.getBoolean(MakeCourseResourceIds.getInstance().getOne(), true);
		int strokeWidth = a.getInt(MakeCourseResourceIds.getInstance().getTwo(), 10);

		drawer.setFilled(mFillBackground);
		// The stroke width only matters for outline arcs, so it is set only when filling is off.
		if (!mFillBackground) {
			drawer.setStrokeWidth(strokeWidth);
		}

		int color = a.getColor(MakeCourseResourceIds.getInstance().getThree(), 0xFFFFCC00);
		drawer.setProgressColor(color);
		int subColor = a.getColor(MakeCourseResourceIds.getInstance().getFour(), 0xFFFFCC00);
		drawer.setSubProgressColor(subColor);
		drawer.inset = a.getInt(MakeCourseResourceIds.getInstance().getFive(), 0);
		a.recycle();

	}

	public CircleProgress(Context con) {
		super(con);
		init();
	}

	private void init() {
		drawer = new ProgressPaints(this);
		progressHelper = new ProgressAnimator(this);

		maxProgress = -1;
		mainProgress = 0;
		subProgress = 0;
	}


	/**
	 * 开始进度,只在第一次调用时生效
	 */
	public void start(final long progress, final long max){
		// Later calls are ignored, so only the first start sets the maximum; update changes it
		// afterwards.
		if(!started) {
			started = true;
			maxProgress = max;
			setMainProgress(progress);
		}
	}

	/**
	 * 更新进度和最大值,尚未开始时先开始
	 */
	public void update(final long progress, final long max){
		if (!started) {
			start(progress, max);
		} else {
			maxProgress = max;
			setMainProgress(progress);
		}
	}

	public synchronized long getMainProgress() {
		return mainProgress;
	}

	public long getMaxProgress() {
		return maxProgress;
	}

	public synchronized long getSubProgress() {
		return subProgress;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The background field is set in onMeasure. With no view background, a full 360-degree
		// circle is painted in bgPaint first.
		if (background == null) {
			canvas.drawArc(drawer.bounds, 0, 360, drawer.filled,
					drawer.bgPaint);
		}

		// Sub-progress is a fraction of maxProgress; nothing is drawn while no maximum is set.
		// Example: 25 of 100 gives 90 degrees.
		float currentSweep = maxProgress > 0 ? 360 * ((float)subProgress / maxProgress) : 0;

		canvas.drawArc(drawer.bounds, drawer.startAngle, currentSweep,
				drawer.filled, drawer.subPaint);

		// Example: main progress 50 of 200 gives 360 * 0.25 = 90 degrees, drawn over the secondary
		// arc from the same start angle.
		currentSweep = 360 * (mainProgress / (float) maxProgress);

		canvas.drawArc(drawer.bounds, drawer.startAngle, currentSweep,
				drawer.filled, drawer.mainPaint);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 用于取得父视图大小
		int width = View.MeasureSpec.getSize(widthMeasureSpec);

		background = getBackground();
		if (null != background) {
			width = background.getMinimumWidth();
		}

		int size = resolveSize(width, widthMeasureSpec);
		// Height is resolved from the same width, so the view asks for a square. A width of 120
		// resolves to 120 under an AT_MOST 200 spec and to 200 under EXACTLY 200.
		int height = resolveSize(width, heightMeasureSpec);

		setMeasuredDimension(size, height);

	}

	@Override
	protected void onSizeChanged(int width, int height, int oldw, int oldh) {
		super.onSizeChanged(width, height, oldw, oldh);
		drawer.updateBounds(width, height);
	}

	
	/**
	 * 设置主进度,限制在0到最大值之间
	 */
	public synchronized void setMainProgress(long progress) {

		// Example with a maximum of 100: 150 is stored as 100 and -3 as 0.
		mainProgress = progress;
		if (mainProgress < 0) {
			mainProgress = 0;
		}
		if (mainProgress > maxProgress) {
			mainProgress = maxProgress;
		}
		invalidate();
	}

	/**
	 * 设置次进度,限制在0到最大值之间
	 */
	public synchronized void setSubProgress(int progress) {

		subProgress = progress;
		if (subProgress < 0) {
			subProgress = 0;
		}
		if (subProgress > maxProgress) {
			subProgress = maxProgress;
		}
		invalidate();
	}
}
