/*
 * Base for objects a web page can call, each named by getName.
 */
package com.baidu.live.view.web;

/**
 * An object handed to a web page; the page reaches it under getName().
 */
public abstract class AbstractJsInterface {
    public abstract String getName();
}
