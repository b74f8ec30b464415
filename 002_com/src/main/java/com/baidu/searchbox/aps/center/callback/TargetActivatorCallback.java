package com.baidu.searchbox.aps.center.callback;

/**
 * The host's way to bring up a plug-in from the plug-in list's activator entry (declared under
 * aps.plugin.callback.activator).
 */
public interface TargetActivatorCallback {
}
