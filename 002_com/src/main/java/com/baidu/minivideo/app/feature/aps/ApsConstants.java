/*
 * Holds the fixed list of start-up plug-ins and the plug-in file server address. The address is
 * the app's API base from ApiHost, looked up again on each call, so a changed host is followed.
 */
package com.baidu.minivideo.app.feature.aps;

import com.baidu.minivideo.app.config.ApiHost;

/**
 * Constants of the plugin (APS) service.
 */
public class ApsConstants {

    /**
     * The plugins that the host requests at start (ApsTask): each must be present in a plugin
     * list for it to count as whole.
     */
    public static final String[] PLUGIN_LIST = {
            "com.baidu.capture",
            "com.baidu.wallet",
            "com.baidu.minivideougc",
    };

    /**
     * The plugin file service (ApsReqModel adds "&action=CMD"): the app's API on its configured
     * host, with the common parameters.
     */
    public static String getAPSFileServer() {
        return ApiHost.getApiBase();
    }
}
