/*
 * Click handler for the buttons of a font style picker. Each button's Integer tag picks either a
 * style (tags below 3) or an alignment (3 and up). Tapping the value already chosen clears that
 * group back to 0. The handler updates the view's field and its highlight, then reports both
 * current values.
 */
package com.neusoft.ruidao.makecourse.api;

import android.view.View;

class FontStyleClickListener implements View.OnClickListener {
    final FontStyleSelectView fontStyleView;

    FontStyleClickListener(FontStyleSelectView view) {
        this.fontStyleView = view;
    }

    public void onClick(View v) {
        int sel = ((Integer) v.getTag()).intValue();
        if (sel < 3) {
            // Second tap toggles off: with fontStyle at 2, tapping tag 2 again stores 0.
            if (this.fontStyleView.fontStyle == sel) {
                sel = 0;
            }
            this.fontStyleView.fontStyle = sel;
            this.fontStyleView.highlightFirstGroup(this.fontStyleView.fontStyle);
        } else {
            if (this.fontStyleView.fontAlign == sel) {
                sel = 0;
            }
            this.fontStyleView.fontAlign = sel;
            this.fontStyleView.highlightSecondGroup(this.fontStyleView.fontAlign);
        }
        // Runs for either group, so the listener always receives the full current pair.
        this.fontStyleView.fontStyleChangeListener.onFontStyleChanged(this.fontStyleView.fontStyle, this.fontStyleView.fontAlign);
    }
}
