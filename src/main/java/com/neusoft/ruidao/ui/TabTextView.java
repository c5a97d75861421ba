/*
 * Tab label text view, styled with vpiTabPageIndicatorStyle, that never measures wider than the
 * indicator's maxTabWidth.
 */
package com.neusoft.ruidao.ui;

import android.content.Context;
import android.widget.TextView;

import com.neusoft.ruidao.R;

class TabTextView extends TextView {
	
	final TabPageIndicator indicator;
	
    public TabTextView(final TabPageIndicator indicator, final Context context) {
        super(context, null, R.attr.vpiTabPageIndicatorStyle);
        this.indicator = indicator;
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Re-measure if we went beyond our maximum size.
        if (indicator.maxTabWidth > 0 && getMeasuredWidth() > indicator.maxTabWidth) {
            super.onMeasure(MeasureSpec.makeMeasureSpec(indicator.maxTabWidth,
                    MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }
}
