/*
 * A HostManager with id 3 that adds no methods of its own.
 */
package com.baidu.searchbox.plugin.api;

import com.baidu.minivideo.app.feature.aps.plugin.manager.HostManager;

/** The host's payment methods that plug-ins call (host manager id 3); the app offers none of its own. */
public class PayPluginManager extends HostManager {
    @Override
    public int getId() {
        // 3 is what identifies this manager among the host managers.
        return 3;
    }
}
