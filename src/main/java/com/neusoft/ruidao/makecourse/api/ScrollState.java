/*
 * The three scroll phases a list can be in: idle, scrolling under touch, or flinging.
 */
package com.neusoft.ruidao.makecourse.api;

public enum ScrollState {
    SCROLL_STATE_IDLE,
    SCROLL_STATE_TOUCH_SCROLL,
    SCROLL_STATE_FLING
}
