/*
 * Overrides the base provider's IPC suffix with the fixed value ".helios.ipc.isolate".
 */
package com.baidu.helios.bridge.multiprocess.providers.isolateproc;

import com.baidu.helios.bridge.multiprocess.BaseIPCProvider;

public class IsolateIPCProvider extends BaseIPCProvider {

    @Override
    public String getIpcSuffix() {
        return ".helios.ipc.isolate";
    }
}
