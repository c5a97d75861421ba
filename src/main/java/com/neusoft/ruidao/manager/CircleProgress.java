/*
 * Custom view that draws, on a square area, an optional base ring, a sub-progress arc measured in
 * percent and a main arc measured against maxProgress. Colours, fill, stroke and inset are read
 * from XML attributes into a ProgressPaints helper. onSizeChanged refreshes that helper's bounds
 * and onDraw draws with them. The progress setters clamp their value and call invalidate to
 * trigger a redraw.
 */
package com.neusoft.ruidao.manager;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.neusoft.ruidao.filecache.ResourceIds;
import com.neusoft.ruidao.makecourse.main.ProgressPaints;

public class CircleProgress extends View {

	private ProgressPaints painter;

	private CircleProgressAnimator subPainter;

	private long mainProgress;

	private long subProgress = 0;
	
	/**
	 * Starts at -1; any value not above 0 makes onDraw draw no main arc.
	 */
	long maxProgress;
	
	private Drawable background;
	
	@SuppressWarnings(value = { "unused" })
	private boolean maxSet = false;

	/**
	 * Sets sub-progress to full without calling invalidate, so the change appears on the next
	 * redraw.
	 */
	public void fillSubProgress() {
		subProgress = 100;
	}

	public void setProgress(long progress, long max) {
		maxSet = true;
		maxProgress = max;
		setMainProgress(progress);
	}

	public void resetSubProgress() {
		subProgress = 0;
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
	
	private void initialize() {
		painter = new ProgressPaints(this);
		subPainter = new CircleProgressAnimator(this);
		maxProgress = -1;
		mainProgress = 0;
		subProgress = 0;
	}

	public CircleProgress(Context context) {
		super(context);
		initialize();
	}

	public CircleProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
		TypedArray a = context
		                      .obtainStyledAttributes(attrs, ResourceIds.getInstance().getCircleProgressBarStyleable());
		// Styleable indices come from ResourceIds. Defaults are max -1, filled true, stroke width
		// 10, inset 0 and 0xFFFFCC00 for both arc colours.
		maxProgress = a.getInteger(ResourceIds.getInstance().getValueZero(), -1);
		boolean filled = a.getBoolean(ResourceIds.getInstance().getValueOne(), true);
		int strokeWidth = a.getInt(ResourceIds.getInstance().getValueTwo(), 10);
		
		painter.setFilled(filled);
		// Stroke width only affects outline arcs, so it is applied only when the arcs are not
		// filled.
		if (!filled) {
			painter.setStrokeWidth(strokeWidth);
		}
		int color = a.getColor(ResourceIds.getInstance().getValueThree(), 0xFFFFCC00);
		painter.setProgressColor(color);
		color = a.getColor(ResourceIds.getInstance().getValueFour(), 0xFFFFCC00);
		painter.setSubProgressColor(color);
		painter.inset = a.getInt(ResourceIds.getInstance().getValueFive(), 0);
		// The TypedArray has to be recycled after the last read.
		a.recycle();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 绘制底
		if (background == null) {
			canvas.drawArc(painter.bounds, 0, 360, painter.filled, painter.bgPaint);
		}
		// 绘制进度条
		float sweep = 360 * (subProgress / 100F);
		canvas.drawArc(painter.bounds, painter.startAngle, sweep, painter.filled,
			painter.subPaint);
		// 主进度条进度
		sweep = maxProgress > 0 ? 360 * (mainProgress / (float) maxProgress) : 0;
		canvas.drawArc(painter.bounds, painter.startAngle, sweep, painter.filled, painter.mainPaint);
		
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = 0;
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Both dimensions resolve from this one size, either the width or the background's minimum
		// width, so the view stays square unless a spec forces otherwise.
		size = width;
		background = getBackground();
		if (background != null) {
			size = background.getMinimumWidth();
		}
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		painter.updateBounds(w, h);
	}

	/**
	 * Clamps the value to 0..maxProgress. While max is still -1, any value ends at -1, which
	 * onDraw ignores.
	 */
	public synchronized void setMainProgress(long mainProgress) {
		this.mainProgress = mainProgress;
		if (this.mainProgress < 0) {
			this.mainProgress = 0;
		}
		if (this.mainProgress > maxProgress) {
			this.mainProgress = maxProgress;
		}
		invalidate();
	}

	/**
	 * Clamps the value to 0..100, the percentage range onDraw assumes.
	 */
	public synchronized void setSubProgress(int subProgress) {
		this.subProgress = subProgress;
		if (this.subProgress < 0) {
			this.subProgress = 0;
		}
		if (this.subProgress > 100) {
			this.subProgress = 100;
		}
		invalidate();
	}

}
