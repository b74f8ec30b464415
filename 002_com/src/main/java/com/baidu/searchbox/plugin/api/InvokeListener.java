package com.baidu.searchbox.plugin.api;

/**
 * A listener that the host hands along with a plug-in call.
 */
public interface InvokeListener {
}
