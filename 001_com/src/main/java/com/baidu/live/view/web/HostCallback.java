/*
 * Implemented by the screen hosting a page; HostJsInterface forwards finishHost to it.
 */
package com.baidu.live.view.web;

/**
 * The page's host: a web page asks it to close with a result code.
 */
public interface HostCallback {
    void finishHost(int code);
}
