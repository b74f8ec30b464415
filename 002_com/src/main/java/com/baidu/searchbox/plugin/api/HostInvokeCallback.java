/*
 * The in-process form of a host call's result: a code and the returned value.
 */
package com.baidu.searchbox.plugin.api;

/** The result of a plug-in's call into the host. */
public interface HostInvokeCallback {
    void onResult(int code, Object returnValue);
}
