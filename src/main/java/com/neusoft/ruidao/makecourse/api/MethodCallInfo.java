/*
 * Mutable holder for a named call: an enabled flag, a reflected Method with its arguments, and a
 * file path. The MP3 encode thread fills in filePath and posts the holder in its completion
 * messages.
 */
package com.neusoft.ruidao.makecourse.api;

import java.lang.reflect.Method;

public class MethodCallInfo {
    public Object[] args = null;
    public boolean enabled = false;
    public String filePath = "";
    public Method method = null;
    public String name = "";

    public MethodCallInfo(boolean isEnabled, String methodName) {
        this.enabled = isEnabled;
        this.name = methodName;
    }

    public MethodCallInfo() {
    }

    public void setInvocation(Method method, Object[] args) {
        this.method = method;
        this.args = args;
    }
}
