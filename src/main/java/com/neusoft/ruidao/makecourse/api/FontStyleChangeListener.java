/*
 * Callback that receives both the new style and the new alignment whenever a font style picker
 * changes.
 */
package com.neusoft.ruidao.makecourse.api;

public interface FontStyleChangeListener {
    void onFontStyleChanged(int fontStyle, int fontAlign);
}
