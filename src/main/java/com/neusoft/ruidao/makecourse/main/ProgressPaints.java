/*
 * Keeps three anti-aliased paints and the arc bounds for a progress view; setFilled switches all
 * three between fill and stroke, and updateBounds derives the bounds from the view size.
 */
package com.neusoft.ruidao.makecourse.main;

import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * Paints and bounds for the main, sub and background arcs of a CircleProgress. All three start in
 * fill style. The download-list CircleProgress (manager) uses them too.
 */
public class ProgressPaints
{
    final View owner;
    public RectF bounds;
    public Paint mainPaint;
    public Paint subPaint;
    public Paint bgPaint;
    public boolean filled;
    public int inset;
    public int strokeWidth;
    /**
     * Initial color of the main and sub paints, as opaque ARGB.
     */
    public int progressColor;
    public int startAngle;
    
    public ProgressPaints(View circleprogress)
    {
        owner = circleprogress;
        bounds = new RectF();
        filled = true;
        inset = 0;
        strokeWidth = 0;
        progressColor = 0xffffcc00;
        startAngle = -90;
        mainPaint = new Paint();
        mainPaint.setAntiAlias(true);
        mainPaint.setStyle(android.graphics.Paint.Style.FILL);
        mainPaint.setStrokeWidth(strokeWidth);
        mainPaint.setColor(progressColor);
        subPaint = new Paint();
        subPaint.setAntiAlias(true);
        subPaint.setStyle(android.graphics.Paint.Style.FILL);
        subPaint.setStrokeWidth(strokeWidth);
        subPaint.setColor(progressColor);
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(android.graphics.Paint.Style.FILL);
        bgPaint.setStrokeWidth(strokeWidth);
        bgPaint.setColor(0xff888888);
    }
    
    /**
     * Bounds are not recomputed here; call updateBounds afterwards for a new width to move the
     * arc.
     */
    public void setStrokeWidth(int width)
    {
        strokeWidth = width;
        mainPaint.setStrokeWidth(width);
        subPaint.setStrokeWidth(width);
        bgPaint.setStrokeWidth(width);
    }
    
    /**
     * Shrinks the rectangle by half the stroke on each side so a stroked arc stays inside the
     * view, and a nonzero inset replaces the padding on all four sides. Example: a 100 by 100 view
     * with padding 10 and stroke 8 gives 14,14 to 86,86; an odd stroke of 5 uses 2, from integer
     * division.
     */
    public void updateBounds(int width, int height)
    {
        if(inset != 0)
        {
            bounds.set(inset + strokeWidth / 2, inset + strokeWidth / 2, width - inset - strokeWidth / 2, height - inset - strokeWidth / 2);
        } else
        {
            int paddingLeft = owner.getPaddingLeft();
            int paddingRight = owner.getPaddingRight();
            int paddingTop = owner.getPaddingTop();
            int paddingBottom = owner.getPaddingBottom();
            bounds.set(paddingLeft + strokeWidth / 2, paddingTop + strokeWidth / 2, width - paddingRight - strokeWidth / 2, height - paddingBottom - strokeWidth / 2);
        }
    }
    
    /**
     * Applies to all three paints at once, so background and progress arcs get the same style.
     */
    public void setFilled(boolean flag)
    {
        filled = flag;
        if(flag)
        {
            mainPaint.setStyle(android.graphics.Paint.Style.FILL);
            subPaint.setStyle(android.graphics.Paint.Style.FILL);
            bgPaint.setStyle(android.graphics.Paint.Style.FILL);
        } else
        {
            mainPaint.setStyle(android.graphics.Paint.Style.STROKE);
            subPaint.setStyle(android.graphics.Paint.Style.STROKE);
            bgPaint.setStyle(android.graphics.Paint.Style.STROKE);
        }
    }
    
    /**
     * Changes only mainPaint; subPaint keeps its own color through setSubProgressColor.
     */
    public void setProgressColor(int color)
    {
        mainPaint.setColor(color);
    }
    
    public void setSubProgressColor(int color)
    {
        subPaint.setColor(color);
    }
}
