/*
 * The in-process callback through which a plug-in reports how a call ended.
 */
package com.baidu.searchbox.plugin.api;

/**
 * The answer of a plug-in call: a status code (0 success) and a result text.
 */
public interface InvokeCallback {
    void onResult(int statusCode, String result);
}
