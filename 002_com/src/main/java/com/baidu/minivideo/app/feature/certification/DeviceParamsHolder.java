/*
 * Hands out one shared DeviceParams, created lazily; the synchronized method keeps concurrent
 * first calls from making two.
 */
package com.baidu.minivideo.app.feature.certification;

public class DeviceParamsHolder {
    private static volatile DeviceParams instance = null;

    public static synchronized DeviceParams getInstance() {
        if (instance == null) {
            instance = new DeviceParams();
        }
        return instance;
    }
}
