/*
 * Reports a failed capture-plugin call as a plugin access fault with fault code 6. The fault is
 * tagged with the handler's tab, tag and loc and carries the returned message.
 */
package com.baidu.minivideo.app.feature.basefunctions.scheme.handlers.shoot;

import com.baidu.minivideo.third.capture.config.ArKpiLog;
import com.baidu.searchbox.plugin.api.InvokeCallback;

class CaptureFailReportCallback implements InvokeCallback {
    final ShootSchemeHandler handler;

    CaptureFailReportCallback(ShootSchemeHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onResult(int i, String s) {
        // A result code of 0 counts as success and logs nothing; any other code is reported.
        if (i == 0) {
            return;
        }
        ArKpiLog.pluginAccessFault(null, null, handler.tab, handler.tag, handler.loc, 6, " ShootScheme6 " + s, null, null);
    }
}
