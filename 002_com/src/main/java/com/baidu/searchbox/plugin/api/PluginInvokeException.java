/*
 * A checked exception for a plug-in call that cannot be made, carrying only a message.
 */
package com.baidu.searchbox.plugin.api;

/** A plug-in call that cannot be made. */
public class PluginInvokeException extends Exception {
    public PluginInvokeException(String message) {
        super(message);
    }
}
