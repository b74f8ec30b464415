package com.baidu.megapp;

/**
 * Marks the proxies that serve plug-ins outside the main process (the "ext" proxies).
 */
public interface ProxyExt {
}
