package com.neusoft.ruidao.makecourse.main;

/**
 * Enum FocusMode.
 * 
 */
public enum FocusMode {
    /**
     * Config.
     */
    Config,
    /**
     * Switch.
     */
    Switch,
    /**
     * ToFocus.
     */
    ToFocus,
    /**
     * Focused.
     */
    Focused
}
