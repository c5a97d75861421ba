/*
 * Callback told which ScrollState a scrolling view has just entered.
 */
package com.neusoft.ruidao.makecourse.api;

public interface ScrollStateListener {
    void onScrollStateChanged(ScrollState scrollState);
}
