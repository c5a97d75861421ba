/*
 * One tab of TabPageIndicator: a FrameLayout holding a centred TabTextView and a small prompt icon
 * in the top-right corner, hidden until showPrompt runs. index is set from outside this class and
 * read through getIndex by TabClickListener2 to select the pager page. maxTabWidth caps both this
 * frame and its label.
 */
package com.neusoft.ruidao.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.neusoft.ruidao.R;

class TabView extends FrameLayout {
	
	final TabPageIndicator indicator;
	
    private TabTextView textView;
    private ImageView promptIcon;

    /**
     * Package-visible so the owner can assign the tab's position; it stays 0 until set.
     */
    int index;

    public TabView(final TabPageIndicator indicator, final Context context) {
        super(context);
        this.indicator = indicator;
        
        textView = new TabTextView(indicator, getContext());
        promptIcon = new ImageView(getContext());
        
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        textView.setLayoutParams(layoutParams);
        // The size is applied in raw pixels because getDimension has already converted the dimen
        // to pixels; passing it as sp would scale it a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.font_size_title));
        
        int promptIconSize = (int) getContext().getResources().getDimension(R.dimen.tab_indicator_prompt_icon_size);
        layoutParams = new LayoutParams(promptIconSize, promptIconSize);
        layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
        // Only top and right margins are set, which insets the icon from the top-right corner of
        // the frame.
        layoutParams.setMargins(0,
				(int) getContext().getResources().getDimension(R.dimen.tab_indicator_prompt_icon_margin_top),
				(int) getContext().getResources().getDimension(R.dimen.tab_indicator_prompt_icon_margin_right),
				0);
        promptIcon.setLayoutParams(layoutParams);
        promptIcon.setImageResource(R.drawable.promt_icon);
        promptIcon.setVisibility(View.GONE);
        
        addView(textView);
        addView(promptIcon);
    }
    
    public void showPrompt() {
    	promptIcon.setVisibility(View.VISIBLE);
    }
    
    public void setTextDrawables(final int start, final int top, final int end, final int bottom) {
    	textView.setCompoundDrawablesWithIntrinsicBounds(start, top, end, bottom);
    }
    
    public void setText(final CharSequence text) {
    	textView.setText(text);
    }
    
    public void hidePrompt() {
    	promptIcon.setVisibility(View.GONE);
    }
    
    public int getIndex() {
    	return index;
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
