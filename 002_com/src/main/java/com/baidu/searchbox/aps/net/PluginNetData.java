/*
 * A Plugin built from the server's answer, created from its package name alone.
 */
package com.baidu.searchbox.aps.net;

import com.baidu.searchbox.aps.base.Plugin;

/** A plug-in as read from the plug-in server's answer. */
public class PluginNetData extends Plugin {

    public PluginNetData(String packageName) {
        super(packageName);
    }
}
