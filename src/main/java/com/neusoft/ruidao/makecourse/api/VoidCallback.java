/*
 * Callback with no arguments, run when its event fires and passed no data.
 */
package com.neusoft.ruidao.makecourse.api;

public interface VoidCallback {
    void onTriggered();
}
