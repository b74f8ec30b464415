/*
 * Returns the device maker string taken from Build.MANUFACTURER.
 */
package com.baidu.unionid.business.util;

import android.os.Build;

public class DeviceInfo {
    /**
     * 获取设备厂商
     * */
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }
}
