/*
 * The in-process listener passed with a plug-in call, answering with a string.
 */
package com.baidu.searchbox.plugin.api;

/**
 * A listener that the host hands along with a plug-in call; the plug-in calls it with its own
 * parameters and gets the host's answer.
 */
public interface InvokeListener {
    String onExecute(String params);
}
