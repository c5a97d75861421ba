/*
 * An ImageView that records its last measured width and height in a Point, which adapters hand to
 * the image loader as the target size.
 */
package com.neusoft.ruidao.makecourse.imageloader;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 *
 * @ClassName: ImageLoadImageView
 * @Description: 适用图片加载的ImageView，引入了Point参数记录控件测量后的尺寸
 *
 */
public class ImageLoadImageView extends ImageView{

    /**
     * The same Point is returned by getPoint and updated in place on every measure; both values
     * are 0 before the first measure.
     */
    private Point size = new Point();
    public ImageLoadImageView(Context context) {
        super(context);
    }

    public ImageLoadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }    

    public Point getPoint() {
        return size;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        size.x = getMeasuredWidth();
        size.y = getMeasuredHeight();
    }
}
