/*
 * Builds a plug-in list entry whose click launches the developer plug-in by package name through
 * PluginInvoker, calling its "start" method with "host" and null for the remaining arguments.
 */
package com.baidu.minivideo.plugin.developer;

import com.baidu.searchbox.aps.base.PluginManager;
import com.baidu.searchbox.aps.center.callback.UICallback;
import com.baidu.searchbox.plugin.api.PluginInvoker;

/** The developer plug-in's entry in the plug-in list: a command that opens it. */
public class DeveloperPluginBridge {
    public static final String PACKAGE_NAME = "com.baidu.minivideo.developer";
    private static final String METHOD_START = "start";

    public static UICallback.CommonCmd createStartCmd() {
        UICallback.CommonCmd cmd = new UICallback.CommonCmd(PACKAGE_NAME);
        // The label shown in the list reads "开发者工具", meaning developer tools.
        cmd.name = "开发者工具";
        cmd.listener = new UICallback.CommonCmd.OnClickListener() {
            @Override
            public void onClick() {
                PluginInvoker.invokePlugin(PluginManager.getAppContext(), PACKAGE_NAME, METHOD_START, "host", null, null, null);
            }
        };
        return cmd;
    }
}
