package com.neusoft.ruidao.makecourse.api;

import android.view.View;

class FontStyleClickListener implements View.OnClickListener {
    final FontStyleSelectView fontStyleView;

    FontStyleClickListener(FontStyleSelectView view) {
        this.fontStyleView = view;
    }

    /**
     * Each button's tag holds its index. Tags 0 to 2 belong to the style group and higher tags to
     * the alignment group. Tapping the button that is already selected toggles its group back to
     * 0.
     */
    public void onClick(View v) {
        int sel = ((Integer) v.getTag()).intValue();
        if (sel < 3) {
            if (this.fontStyleView.styleIndex == sel) {
                sel = 0;
            }
            this.fontStyleView.styleIndex = sel;
            this.fontStyleView.highlightFirstGroup(this.fontStyleView.styleIndex);
        } else {
            if (this.fontStyleView.alignIndex == sel) {
                sel = 0;
            }
            this.fontStyleView.alignIndex = sel;
            this.fontStyleView.highlightSecondGroup(this.fontStyleView.alignIndex);
        }
        // Reports the full current pair, so the receiver never has to remember the other group's
        // value.
        this.fontStyleView.listener.onFontStyleChanged(this.fontStyleView.styleIndex, this.fontStyleView.alignIndex);
    }
}
